package com.xl.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/**
 * A splash page that shows one image in its content view for a while, then reports finished.
 * Subclasses load the image (loadImage) and set mIsLoadImage.
 */
public class XMBaseImageSplash implements XMSplash {

    public interface LoadSplashCallback {
        void onLoadSuccess();

        void onLoadFailed();
    }

    /** How long the image stays once shown, in milliseconds. */
    public static final long SHOW_TIME = 2000;

    protected View contentView;
    protected ImageView imageView;
    protected boolean mIsLoadImage = false;

    public XMBaseImageSplash(View contentView, ImageView imageView) {
        this.contentView = contentView;
        this.imageView = imageView;
    }

    @Override
    public void loadImage(Activity activity, LoadSplashCallback callback) {
    }

    @Override
    public void play(final Activity context, final XMSplashListener listener) {
        contentView.setVisibility(View.VISIBLE);
        loadImage(context, new LoadSplashCallback() {
            @Override
            public void onLoadSuccess() {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onFinish();
                    }
                }, SHOW_TIME);
            }

            @Override
            public void onLoadFailed() {
                if (listener != null) listener.onFinish();
            }
        });
    }
}
