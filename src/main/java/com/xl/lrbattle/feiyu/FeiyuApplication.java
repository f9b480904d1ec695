/*
 * Application class that, after the parent's setup, initializes FYAPP with this application and
 * then Combine with the base context; onCreate forwards to Combine after super.
 */
package com.xl.lrbattle.feiyu;

import android.content.Context;

import com.stars.core.base.FYAPP;
import com.xl.activity.StarApplication;
import com.xl.lrbattle.feiyu.module.Combine;

public class FeiyuApplication extends StarApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Combine.onApplicationCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        FYAPP.getInstance().init(this);
        Combine.attachBaseContext(base);
    }
}
