/* Stand-in for QuickSDK (com.quicksdk), a sign-in and billing service that can't be had here. */
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** QuickSDK's splash: a plain screen in the game's colour for a second, then onSplashStop. */
public abstract class QuickSdkSplashActivity extends Activity {
    public static final long SPLASH_TIME = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getBackgroundColor());
        setContentView(view);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, SPLASH_TIME);
    }

    public abstract void onSplashStop();

    public abstract int getBackgroundColor();
}
