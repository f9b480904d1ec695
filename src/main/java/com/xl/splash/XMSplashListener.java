/*
 * Called once a splash, or a whole sequence, has finished playing.
 */
package com.xl.splash;

public interface XMSplashListener {

    /**
     * 闪屏动画执行完毕
     */
    void onFinish();
}
