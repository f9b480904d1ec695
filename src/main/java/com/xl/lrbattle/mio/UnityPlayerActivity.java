/*
 * Extends the shared Unity activity to tell MioBridge when the main activity is created and
 * destroyed, and routes Back to MioBridge's exit flow, ending the game only from its exit
 * callback.
 */
package com.xl.lrbattle.mio;

import android.os.Bundle;
import android.view.KeyEvent;

import com.mio.MioBridge;
import com.xl.lrbattle.StarSDK;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MioBridge.onMainActivityCreate在游戏主Activity调用
        MioBridge.onMainActivityCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MioBridge.onMainActivityDestory(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled; repeats from holding the key fall through to the base
        // handler. Returning true consumes the event so the activity stays open until onExit runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 调退出接口后，在退出callback里面结束游戏
            MioBridge.doAppExit(StarSDK.currentActivity, new MioBridge.MioBridge_ExitcallBack() {
                @Override
                public void onExit(int code) {
                    StarSDK.getInstance().finishGame();
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
