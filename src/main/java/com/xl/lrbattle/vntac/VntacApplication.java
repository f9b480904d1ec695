/*
 * Initializes the VNTac SDK's shared-preferences manager when the application is created, after
 * the base application setup.
 */
package com.xl.lrbattle.vntac;

import com.xl.activity.StarApplication;

import vn.vntac.sdk.util.SharePreferencesManager;

public class VntacApplication extends StarApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		
		SharePreferencesManager.initializeInstance(this);
	}

}
