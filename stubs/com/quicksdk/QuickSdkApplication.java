/* Stand-in for QuickSDK (com.quicksdk), a sign-in and billing service that can't be had here. */
package com.quicksdk;

import android.app.Application;
import android.content.Context;

/** The Application QuickSDK needs: it keeps the app for the SDK's own settings. */
public class QuickSdkApplication extends Application {
    static Application app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
