/*
 * Stand-in for the Facebook SDK's share dialog (the Facebook SDK's sharing needs a live Facebook
 * app, not had here). Showing opens Facebook's share screen for a result; the user's answer (post
 * or cancel) reaches the registered callback, a post with an id made from what was shared.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {

    static final int REQUEST_CODE = 0xFB02;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> type) {
        return ShareLinkContent.class.isAssignableFrom(type) || SharePhotoContent.class.isAssignableFrom(type);
    }

    public void show(ShareContent content) {
        Intent intent = new Intent("com.facebook.SHARE").setPackage("com.facebook.katana");
        if (content instanceof ShareLinkContent) intent.putExtra("link", String.valueOf(((ShareLinkContent) content).getContentUrl()));
        if (content instanceof SharePhotoContent) intent.putExtra("photos", ((SharePhotoContent) content).getPhotos().size());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK || data == null) {
                callback.onCancel();
                return;
            }
            String shared = data.getStringExtra("link") + " " + data.getIntExtra("photos", 0);
            callback.onSuccess(new Sharer.Result(String.valueOf(Math.abs((long) shared.hashCode()))));
        });
    }
}
