/*
 * Splash screen that records itself as StarSDK's current activity and then hands off to the next
 * activity. When the splash stops, a runnable posted 100 ms later reads the request_permission and
 * request_permissions_option meta-data. If a permission is named, the handoff waits for the grant
 * callback. Otherwise it runs at once. The handoff starts the intent from StarUtils and finishes
 * the splash.
 */
package com.xl.lrbattle.quicksdk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;

import com.quicksdk.QuickSdkSplashActivity;
import com.xl.lrbattle.PermissionManager;
import com.xl.lrbattle.StarSDK;
import com.xl.utils.StarUtils;

public class QuickSDKSplash extends QuickSdkSplashActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			System.out.println("StarSDK:onCreate");
			// Both of these are set before super.onCreate, so they are already in place while the
			// QuickSDK splash starts.
			StarUtils.curActivityAction = "";
			// Only sets the activity when none is recorded yet, so an earlier activity is kept.
			if(StarSDK.currentActivity == null)
				StarSDK.currentActivity = this;
			super.onCreate(savedInstanceState);
	}
	
	protected void initUnity() {
		start();
	}
	
	private void start(){
		Intent intent = StarUtils.GetNextActivityIntent(this); 
		// With no next intent the splash neither starts anything nor finishes, and stays on
		// screen.
		if(intent != null){
			startActivity(intent);
	    	finish();
		}
	}
	
	@Override
	public void onSplashStop() {
		Handler handler = new Handler();
		Runnable myRunnable = new Runnable() {
			@Override
			public void run() {
				String permission = StarUtils.StringOrNull(StarUtils.getObjectFromApplicationMetaData(QuickSDKSplash.this, "request_permission"));
				String option = StarUtils.StringOrNull(StarUtils.getObjectFromApplicationMetaData(QuickSDKSplash.this, "request_permissions_option"));
				if(permission != null){
					// Only onGranted is overridden, so the handoff happens only after the
					// permission is granted.
					PermissionManager.checkRpermission(QuickSDKSplash.this, permission, option, true, new PermissionManager.Permission_CallBack() {
						@Override
						public void onGranted() {
							initUnity();
						}
					});
				}
				else{
					initUnity();
				}
			}
		};
		handler.postDelayed(myRunnable, 100);
	}

	/**
	 * 返回SplashActivity的背景Color值
	 */
	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

}
