/*
 * Plays splashes in order like XMSplashSequence, except that the last one is held back until
 * setPlayLast is called. Until then, the last splash is only preloaded through loadImage. Context,
 * listener and index are kept in fields so that setPlayLast and the callbacks can resume from the
 * current position. The last entry must be an XMBaseImageSplash because of the cast.
 */
package com.xl.splash;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class XMSplashSequence2 {
    private List<XMSplash> list = new ArrayList<>();
    private Activity context;
    private XMSplashListener listener;
    private int index = 0;
    private boolean mLast = false;

    /**
     * Sets the release flag. If playback is already waiting on the last entry, play restarts
     * there; otherwise the flag is read when that entry is reached.
     */
    public void setPlayLast( final Activity context) {
        System.out.println("============setPlayLast==========" + index + " " + (list.size() - 1) );

        mLast = true;
        if (listener != null && index== list.size() - 1 ){
            play(context, listener, index);
        }
    }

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
        System.out.println("============play==========" + context);

        this.context = context;
        this.listener = listener;
        this.index = index;

        if (index >= list.size()) {
            this.listener.onFinish();
        } else {
            // E.g. with two entries, entry 0 plays and then entry 1 is loaded. If setPlayLast has
            // not come yet, onLoadSuccess does nothing. A later setPlayLast re-enters here with
            // mLast true and plays entry 1, and index 2 then calls the listener.
            if (this.index == list.size()-1 ){
                final XMBaseImageSplash xms = (XMBaseImageSplash)list.get(this.index);
                if (mLast){
                    xms.play(this.context, new XMSplashListener() {
                        @Override
                        public void onFinish() {
                            play(XMSplashSequence2.this.context, XMSplashSequence2.this.listener, XMSplashSequence2.this.index + 1);
                        }
                    });
                }else {
                    xms.loadImage(this.context, new XMBaseImageSplash.LoadSplashCallback() {
                        @Override
                        public void onLoadSuccess() {
                            // Checked again because setPlayLast may have been called while the
                            // image was loading.
                            if (mLast){
                                xms.play(XMSplashSequence2.this.context, new XMSplashListener() {
                                    @Override
                                    public void onFinish() {
                                        play(XMSplashSequence2.this.context, XMSplashSequence2.this.listener, XMSplashSequence2.this.index + 1);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onLoadFailed() {

                        }
                    });
                }

            }else {
                list.get(this.index).play(this.context, new XMSplashListener() {
                    @Override
                    public void onFinish() {
                        play(XMSplashSequence2.this.context, XMSplashSequence2.this.listener, XMSplashSequence2.this.index + 1);
                    }
                });
            }
        }
    }
}
