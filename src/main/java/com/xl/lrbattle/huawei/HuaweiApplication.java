/*
 * Application subclass that passes the application and its base context to HMSAgent, each after
 * the StarApplication handling has run.
 */
package com.xl.lrbattle.huawei;

import android.content.Context;

import com.huawei.v4.android.hms.agent.HMSAgent;
import com.xl.activity.StarApplication;

public class HuaweiApplication extends StarApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        HMSAgent.setApplication(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        HMSAgent.attachBaseContext(base);
    }
}
