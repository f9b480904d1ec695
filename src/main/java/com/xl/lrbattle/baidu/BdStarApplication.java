/*
 * Application subclass that runs the base StarApplication setup first, then initializes the Baidu
 * game SDK with this application.
 */
package com.xl.lrbattle.baidu;

import com.baidu.gamesdk.BDGameSDK;
import com.xl.activity.StarApplication;

public class BdStarApplication extends StarApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		BDGameSDK.initApplication(this);
	}
}
