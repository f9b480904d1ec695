package com.xl.activity;

import android.app.Application;
import android.content.Context;

import com.melvovo.starutil.StarUtil;

/** The channels' Application: starts the device ids, ads and analytics, and MultiDex. */
public class StarApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        StarUtil.onApplicationCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        StarUtil.attachBaseContext(this);
    }
}
