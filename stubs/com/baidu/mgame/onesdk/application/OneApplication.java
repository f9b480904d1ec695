/*
 * Stand-in for Baidu OneSDK (com.baidu.mgame.onesdk, not served by any registry): the SDK's
 * Application, which the game's Application extends; it adds nothing here.
 */
package com.baidu.mgame.onesdk.application;

import android.app.Application;
import android.content.Context;

public class OneApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
