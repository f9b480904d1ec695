/*
 * Application class that forwards its create and base-context hooks to StarUtil, each only after
 * the parent MyApplication has handled them.
 */
package com.xl.lrbattle.changmeng;

import android.content.Context;

import com.rebate.agent.sdk.MyApplication;
import com.melvovo.starutil.StarUtil;

public class ChangMengApplication extends MyApplication {
    public void onCreate() {
        super.onCreate();
        StarUtil.onApplicationCreate(this);
    }

    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        StarUtil.attachBaseContext(this);
    }
}
