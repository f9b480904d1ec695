/*
 * Unity game activity for the Tencent build that mirrors each lifecycle step and activity result
 * into YSDKApi, each time after the base class has handled it. As in the splash, a static instance
 * check finishes a duplicate activity after passing its intent to YSDK.
 */
package com.xl.lrbattle.tencent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity
{

    /**
     * Only the instance it holds can clear it, so a duplicate's onDestroy leaves it set.
     */
    private static Activity mActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (mActivity != null && !mActivity.equals(this))
        {
            Log.d("unity", "UnityPlayerActivity," + "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
            // Forwarding first lets YSDK read the duplicate's intent before the activity finishes.
            YSDKApi.handleIntent(getIntent());
            finish();
            return;
        }

        YSDKApi.onCreate(this);
        YSDKApi.handleIntent(getIntent());

        mActivity = this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities started by YSDK come back to this activity and must be forwarded
        // so YSDK can read them.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        YSDKApi.handleIntent(intent);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        YSDKApi.onDestroy(this);
        if (mActivity == this) mActivity = null;
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        YSDKApi.onRestart(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        YSDKApi.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        YSDKApi.onResume(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        YSDKApi.onStop(this);
    }
}
