package com.xl.splash;

import android.app.Activity;

public interface XMSplash {



    void loadImage(Activity activity, XMBaseImageSplash.LoadSplashCallback callback);
    /**
     * 开始执行
     *
     * @param context  上下文
     * @param listener 回调
     */
    void play(Activity context, XMSplashListener listener);
}
