/*
 * Application subclass that runs the QuickSDK application steps first, then passes this same
 * application object to StarUtil on attach and on create.
 */
package com.xl.lrbattle.quicksdk;

import android.content.Context;

import com.quicksdk.QuickSdkApplication;
import com.melvovo.starutil.StarUtil;

public class QuickSDKApplication extends QuickSdkApplication{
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
