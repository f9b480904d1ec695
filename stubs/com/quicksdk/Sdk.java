/* Stand-in for QuickSDK (com.quicksdk), a sign-in and billing service that can't be had here. */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/** Init with the product code and key, exit, and the activity lifecycle the SDK follows. */
public class Sdk {
    /**
     * init answers success only when product code and key are both non-empty, and then keeps the
     * code User.login requires; exit always answers success; lifecycle hooks are empty.
     */
    private static Sdk instance;

    String productCode;

    public static Sdk getInstance() {
        if (instance == null) instance = new Sdk();
        return instance;
    }

    public void init(Activity activity, final String productCode, String productKey) {
        final boolean ok = !TextUtils.isEmpty(productCode) && !TextUtils.isEmpty(productKey);
        if (ok) this.productCode = productCode;
        QuickSDK.answer(new Runnable() {
            @Override
            public void run() {
                if (ok) QuickSDK.getInstance().initNotifier.onSuccess();
                else QuickSDK.getInstance().initNotifier.onFailed("no product code or key", "");
            }
        });
    }

    public void exit(Activity activity) {
        QuickSDK.answer(new Runnable() {
            @Override
            public void run() {
                QuickSDK.getInstance().exitNotifier.onSuccess();
            }
        });
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
