/*
 * Image splash whose picture is decoded from a file in the app's assets, given as a path such as
 * "splash/1080x1920.jpg".
 */
package com.xl.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class XMAssetSpash extends  XMBaseImageSplash {

    private String assetPath;
    public XMAssetSpash(View contentView, ImageView imageView, String assetPath) {
        super(contentView, imageView);

        this.assetPath = assetPath;
    }

    @Override
    public void loadImage(Activity activity, LoadSplashCallback callback) {
        // Once the image has been decoded, later calls report success at once without reading the
        // asset again.
        if (mIsLoadImage){
            callback.onLoadSuccess();
            return;
        }
        try {
            InputStream inputStream = activity.getAssets().open(this.assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

            // The flag is set before the bitmap is shown and success is reported.
            mIsLoadImage = true;
            imageView.setImageBitmap(bitmap);
            callback.onLoadSuccess();

            System.out.println("========doInBackground==============" + bitmap);
        } catch (IOException e) {
            // On IOException only this log entry is written, and no callback method is called.
            Log.e("xm", "load asset splash failed : " + assetPath, e);
        }
    }
}
