/*
 * Plays splashes one after another: each splash's finish callback starts the next index, and the
 * caller's listener fires after the last one. An empty list finishes at once.
 */
package com.xl.splash;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class XMSplashSequence {
    private List<XMSplash> list = new ArrayList<>();

    /**
     * 增加一个
     *
     * @param xmSplash splash
     */
    public void addSplash(XMSplash xmSplash) {
        list.add(xmSplash);
    }

    /**
     * 开始执行
     *
     * @param context  上下文
     * @param listener 监听器
     */
    public void play(final Activity context, final XMSplashListener listener) {
        play(context, listener, 0);
    }

    private void play(final Activity context, final XMSplashListener listener, final int index) {
        if (index >= list.size()) {
            listener.onFinish();
        } else {



            // Recursion happens only through this callback, so playback moves on only when the
            // current splash reports that it has finished.
            list.get(index).play(context, new XMSplashListener() {
                @Override
                public void onFinish() {
                    play(context, listener, index + 1);
                }
            });
        }
    }
}
