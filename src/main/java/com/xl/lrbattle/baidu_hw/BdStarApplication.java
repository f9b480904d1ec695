/*
 * Application subclass that runs the base StarApplication setup, then passes this application to
 * BaiduBridge.onApplicationCreate.
 */
package com.xl.lrbattle.baidu_hw;

import com.baidu_hw.BaiduBridge;
import com.xl.activity.StarApplication;

public class BdStarApplication extends StarApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		BaiduBridge.onApplicationCreate(this);
	}
}
