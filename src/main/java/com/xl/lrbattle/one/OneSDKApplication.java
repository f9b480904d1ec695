/*
 * Application class for the OneSDK build: it runs OneApplication's own setup first, then lets
 * StarUtil hook both the base-context attach and onCreate with this application.
 */
package com.xl.lrbattle.one;

import android.content.Context;

import com.baidu.mgame.onesdk.application.OneApplication;
import com.melvovo.starutil.StarUtil;

public class OneSDKApplication extends OneApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		StarUtil.onApplicationCreate(this);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		StarUtil.attachBaseContext(this);
	}
}
