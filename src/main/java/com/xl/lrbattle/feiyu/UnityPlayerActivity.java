/*
 * Game activity that sets up the Combine SDK modules only after the player agrees to the privacy
 * terms. onCreate stores the app version and starts Combine, and the Privacy agree callback runs
 * doInit. doInit starts Combine with callbacks that hand real-name data to AntiAddiction and login
 * data to both reports, then initializes the other modules with the version. The lifecycle methods
 * call super first and then forward to Combine and, for some, to AntiAddiction or GameReport2.
 */
package com.xl.lrbattle.feiyu;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.stars.debuger.FYDebugger;
import com.xl.lrbattle.feiyu.module.ADReport;
import com.xl.lrbattle.feiyu.module.AntiAddiction;
import com.xl.lrbattle.feiyu.module.Combine;
import com.xl.lrbattle.feiyu.module.GameReport2;
import com.xl.lrbattle.feiyu.module.Privacy;
import com.xl.lrbattle.feiyu.module.Service;
import com.xl.utils.StarUtils;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity {

	/**
	 * Set in onCreate before the privacy callback is registered, so doInit and
	 * onRequestPermissionsResult always see it.
	 */
	private String gameVersion;/** 应用的版本名 **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		gameVersion = StarUtils.getAppVersionName(this);
		Combine.onCreate();
		Privacy.onCreate(new Privacy.PrivacyCallBack() {
			@Override
			public void onAgreeCallback() {
				UnityPlayerActivity.this.doInit();
			}
		});
	}
	/**
     * 初始化飞鱼sdk
     */
    protected void doInit() {
        // The realname and login callbacks only relay data; Combine decides when they fire.
        Combine.onInit(gameVersion,new Combine.CombineCallBack() {
			@Override
			public void onRealNameCallback(String name, String idCard, String age, String onWhitelist, String cfg) {
				AntiAddiction.receiveRealName(name, idCard, age, onWhitelist, cfg);
			}

			@Override
			public void onLoginCallback(String userName, String userID) {
				GameReport2.accountLogin(userName, userID);
				ADReport.accountLogin(userName, userID);
			}
		});
		AntiAddiction.onInit();
		Service.onInit();
		GameReport2.onInit(gameVersion);
		ADReport.onInit(this, gameVersion);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Combine.onStart();
		AntiAddiction.onStart();
		GameReport2.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Combine.onRestart();
		GameReport2.onRestart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Combine.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Combine.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Combine.onStop();
		AntiAddiction.onStop();
		GameReport2.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Combine.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Combine.onNewIntent(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 Combine.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Combine.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// ADReport starts here only when the result matches its own request code, and only after
		// Combine has seen the result.
		if(requestCode == ADReport.PERMISSION_CODE){
			ADReport.start(this.gameVersion);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key event also goes to the debugger before normal handling; the debugger's return
		// value is ignored.
		FYDebugger.getInstance().onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}
}
