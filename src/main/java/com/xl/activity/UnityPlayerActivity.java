/*
 * Unity player activity that records itself as StarSDK.currentActivity and forwards lifecycle and
 * activity results to StarUtil. When an assets "splash" folder exists, it lays a full-screen
 * splash image over the player view. The splash sequence and the awake listener share sequence:
 * once StarSDK reports awake, now or later, the sequence is set to play its last page. When the
 * sequence finishes, the listener is removed and the overlay taken down.
 */
package com.xl.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.melvovo.starutil.StarUtil;
import com.melvovo.starutil.func.Operation;
import com.xl.lrbattle.StarSDK;
import com.xl.splash.SplashData;
import com.xl.splash.XMAssetSpash;
import com.xl.splash.XMSplashListener;
import com.xl.splash.XMSplashSequence2;
import com.xl.splash.XMType;
import com.xl.utils.StarUtils;

public class UnityPlayerActivity extends com.unity3d.player.UnityPlayerActivity {

    //本地AssetSplash播放控制类
    protected XMSplashSequence2 sequence = new XMSplashSequence2();

    //唤醒监听器，被唤醒时将Splash序列设为播放最后一页
    protected StarSDK.AwakeListener awakeListener = new StarSDK.AwakeListener() {
        @Override
        public void run() {
            sequence.setPlayLast(UnityPlayerActivity.this);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first because initSplash adds its overlay to mUnityPlayer, which the
        // base onCreate sets up.
        super.onCreate(savedInstanceState);
        StarSDK.currentActivity = this;

        // 有splash资源时显示本地Splash
        initUnity();

        StarUtil.onCreate(this,savedInstanceState);
        if(StarUtils.getSandbox(this)){
            Operation.RequestRecordScreen();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        StarSDK.currentActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        StarUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StarUtil.onPause(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        StarUtil.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unlike the other forwards, StarUtil is notified before the base class tears down.
        StarUtil.onDestory(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of zero sends the exit message once per press, not for each auto-repeat
        // while the key is held. The key still reaches the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            StarSDK.getInstance().SendDoExitMessage();
        }
        return super.onKeyDown(keyCode, event);
    }


    @SuppressWarnings("deprecation")
    protected void initUnity() {
        // Nothing happens when the assets folder "splash" is absent, so the Unity view stays
        // uncovered.
        if (StarUtils.isAssetsFileExists(this, "", "splash")) {
            initSplash();
        }
    }

    private RelativeLayout layout;
    private ImageView imageView;

    private void initSplash() {
        layout = new RelativeLayout(this);
        layout.setBackgroundColor(Color.TRANSPARENT);
        imageView = new ImageView(this);
        imageView.setScaleType(ScaleType.FIT_XY);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addView(imageView, lp);

        XMType type = SplashData.getFitXMType(this, "splash");
        // A fitted type of 1080 by 1920 loads splash/1080x1920.jpg.
        sequence.addSplash(new XMAssetSpash(layout, imageView, "splash/" + type.width + "x" + type.height + ".jpg"));
        // The listener is registered before awake() is checked, so an awake that comes either
        // before or after this point still skips to the last page.
        StarSDK.getInstance().addAwakeListener(awakeListener);
        if (StarSDK.getInstance().awake()) {
            sequence.setPlayLast(this);
        }
        play();
        mUnityPlayer.addView(layout);
    }

    private void play() {
        sequence.play(this, new XMSplashListener() {
            @Override
            public void onFinish() {
                removeSplash();
            }
        });
    }

    /**
     * Called from the sequence's onFinish; removing the listener stops later awake events from
     * touching the finished sequence.
     */
    private void removeSplash() {
        StarSDK.getInstance().removeAwakeListener(awakeListener);
        mUnityPlayer.removeView(layout);
    }

}
