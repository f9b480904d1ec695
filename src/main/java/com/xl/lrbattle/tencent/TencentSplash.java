/*
 * Launch activity for the Tencent build. It registers with YSDKApi, hands it the starting intent,
 * and after a short delay opens the next activity chosen by StarUtils and closes itself. A static
 * reference stops a second instance from initialising YSDK again.
 */
package com.xl.lrbattle.tencent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.xl.activity.MainActivity;
import com.xl.utils.StarUtils;

public class TencentSplash extends MainActivity {
    /**
     * Holds the live instance, and onDestroy clears it only while it still points to that
     * instance.
     */
    private static Activity mActivity = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
                // A second instance still forwards its intent to YSDK so the launch data reaches
                // it, then finishes without calling YSDKApi.onCreate.
                if(mActivity != null && !mActivity.equals(this)){
                    Log.d("TencentSplash","Warning!Reduplicate game activity was detected.Activity will finish immediately.");
                YSDKApi.handleIntent(getIntent());
                    finish();
                    return;
                }
        
        YSDKApi.onCreate(this);
        YSDKApi.handleIntent(getIntent());
        
        mActivity = this;
    }
    @Override
    protected void onNewIntent(Intent intent) {
        Log.e("TencentSplash","onNewIntent");
        super.onNewIntent(intent);
        // Intents delivered to the existing instance are forwarded to YSDK as well.
        YSDKApi.handleIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActivity == this) mActivity = null;
    }
    
    
    @Override
    protected void initUnity(){
                // Waits 100 ms on the current thread's looper before switching; when no next
                // activity intent is found, the splash stays open.
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = StarUtils.GetNextActivityIntent(TencentSplash.this);
                                if (intent != null) {
                                    TencentSplash.this.startActivity(intent);
                                    finish();
                                }
                            }
                        },
                        100);
        
    }
}
