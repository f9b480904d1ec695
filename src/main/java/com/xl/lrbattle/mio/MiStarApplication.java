/*
 * Reads the AppId and AppKey values from the application's manifest metadata when the process
 * starts, after the base StarApplication setup has run, and passes them with the application to
 * MioBridge so the channel SDK is initialised before any activity opens.
 */
package com.xl.lrbattle.mio;

import android.util.Log;

import com.mio.MioBridge;
import com.xl.activity.StarApplication;
import com.xl.utils.StarUtils;

public class MiStarApplication extends StarApplication {

	// 在Application中完成SDK初始化
	@Override
	public void onCreate() {
		super.onCreate();
		String mioAppId=StarUtils.getObjectFromApplicationMetaData(getApplicationContext(),"AppId").toString();
		String mioAppKey=StarUtils.getObjectFromApplicationMetaData(getApplicationContext(),"AppKey").toString();
		Log.e("xiaomi" , ">>>>>>>>>>>MiStarApplication:"+mioAppId);
		Log.e("xiaomi" , ">>>>>>>>>>>MiStarApplication: AppKey loaded");
		// 渠道游戏初始化调用
		MioBridge.doinit(this, mioAppId, mioAppKey);
	}
}
