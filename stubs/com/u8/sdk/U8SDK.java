/* Stand-in for the U8 platform SDK (com.u8.sdk), a sign-in and billing service that can't be had here. */
package com.u8.sdk;

import android.content.Intent;

/** The activity lifecycle the SDK follows: it keeps nothing of its own here. */
public class U8SDK {
    private static U8SDK instance;

    public static U8SDK getInstance() {
        if (instance == null) instance = new U8SDK();
        return instance;
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
