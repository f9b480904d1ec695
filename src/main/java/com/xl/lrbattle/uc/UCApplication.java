/*
 * Runs the shared application start-up only in a process the UC SDK helper reports as not in the
 * background.
 */
package com.xl.lrbattle.uc;

import cn.uc.gamesdk.SDKHelper;

import com.xl.activity.StarApplication;

public class UCApplication extends StarApplication{

	/**
	 * 仅在非后台进程中执行初始化
	 */
	@Override
	public void onCreate() { 
		if (!SDKHelper.isBackground(this)) {
			super.onCreate(); 
		}
	} 
	
}
