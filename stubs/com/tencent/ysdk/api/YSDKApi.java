/*
 * Stand-in for Tencent's YSDK (应用宝), a sign-in and billing service that can't be had here: the
 * activity lifecycle it follows, and the launch intents it is handed (printed).
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

public class YSDKApi {
    public static void onCreate(Activity activity) {
    }

    public static void handleIntent(Intent intent) {
        System.out.println("YSDKApi.handleIntent " + intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }
}
