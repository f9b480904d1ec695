/*
 * Extends SFOnlineApplication and, after each superclass step, passes the application to StarUtil,
 * both when the base context is attached and again at creation.
 */
package com.xl.lrbattle.yijie;

import android.content.Context;

import com.snowfish.cn.ganga.helper.SFOnlineApplication;
import com.melvovo.starutil.StarUtil;

public class YijieApplication extends SFOnlineApplication {
    @Override
    public void onCreate () {
        super.onCreate();
        StarUtil.onApplicationCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        StarUtil.attachBaseContext(this);
    }
}
