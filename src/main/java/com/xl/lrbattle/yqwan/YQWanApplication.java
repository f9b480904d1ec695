package com.xl.lrbattle.yqwan;

import android.content.Context;

import com.melvovo.starutil.StarUtil;

import fly.fish.asdk.MyApplication;

/**
 * Application subclass that, after the MyApplication superclass call, passes application creation
 * and base-context attachment on to StarUtil.
 */
public class YQWanApplication extends MyApplication{
	@Override
    public void onCreate() {
        super.onCreate();
        StarUtil.onApplicationCreate(this);
    }
     // 添加声明 实现attachBaseContext
    @Override
    public void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        StarUtil.attachBaseContext(this);
    }
}
