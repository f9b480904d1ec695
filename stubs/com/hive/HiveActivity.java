/*
 * Stand-in for the Hive SDK v4 (com.hive, not served by any registry): the activity hooks the game
 * activity forwards. The SDK keeps the activity it runs in (for its dialogs); the rest is no work.
 */
package com.hive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class HiveActivity {

    /** The activity the SDK shows its UI in (read by the other stand-in classes too). */
    public static Activity activity;

    public static Context attachBaseContext(Context base) {
        return base;
    }

    public static void onCreate(Activity a, Bundle savedInstanceState) {
        activity = a;
    }

    public static void onStart(Activity a) {
    }

    public static void onRestart(Activity a) {
    }

    public static void onResume(Activity a) {
        activity = a;
    }

    public static void onPause(Activity a) {
    }

    public static void onStop(Activity a) {
    }

    public static void onDestroy(Activity a) {
    }

    public static void onWindowFocusChanged(Activity a, boolean hasFocus) {
    }

    public static void onNewIntent(Activity a, Intent intent) {
    }

    public static void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
    }

    public static void onRequestPermissionsResult(Activity a, int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void onSaveInstanceState(Activity a, Bundle outState) {
    }

    public static void onConfigurationChanged(Activity a, Configuration newConfig) {
    }

    public static void onMultiWindowModeChanged(Activity a, boolean isInMultiWindowMode, Configuration newConfig) {
    }
}
