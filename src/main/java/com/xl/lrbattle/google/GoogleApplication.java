/*
 * Application entry point that only passes startup to StarApplication.
 */
package com.xl.lrbattle.google;

import com.xl.activity.StarApplication;

public class GoogleApplication extends StarApplication{
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
