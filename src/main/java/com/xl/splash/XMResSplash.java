/*
 * Image splash that shows a drawable resource: the base class loading runs first, then the
 * resource is set and success is reported.
 */
package com.xl.splash;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

public class XMResSplash extends  XMBaseImageSplash {

    private int resourceId;
    public XMResSplash(View contentView, ImageView imageView, int resourceId) {
        super(contentView, imageView);

        this.resourceId = resourceId;
    }

    @Override
    public void loadImage(Activity activity, LoadSplashCallback callback) {
        super.loadImage(activity, callback);

        imageView.setImageResource(resourceId);
        callback.onLoadSuccess();

    }


}
