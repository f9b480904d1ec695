/*
 * Drives the SY07073 SDK for init, login and payment. The SDK's callbacks are only logged or left
 * empty, so the messages sent to the game do not depend on what those callbacks report.
 */
package com.xl.lrbattle.sy;

import android.util.Log;

import com.xl.lrbattle.StarSDK;
import com.xl.utils.StarUtils;

import sy07073.mobile.game.sdk.SDKCallBack;
import sy07073.mobile.game.sdk.SY07073API;

public class StarSDK_sy extends StarSDK{

	protected void OnInitHandler() {
		// Both meta-data values must be integer strings, or Integer.parseInt throws before init is
		// called.
		int partnerId = Integer.parseInt(StarUtils.getObjectFromApplicationMetaData(currentActivity, "partnerId").toString());
		int gameid = Integer.parseInt(StarUtils.getObjectFromApplicationMetaData(currentActivity, "gameid").toString());
		
		SY07073API.getInstance().init(currentActivity, partnerId, gameid, new SDKCallBack() {
			@Override
			public void callback(String result) {
				Log.e("fuck-OnInitHandler",result);
			}
		});
		// Success is reported as soon as init is started, not from the callback.
		SendInitMessage("0");
	}
	
	protected void OnLoginHandlerByType(String type){
		SY07073API.getInstance().login(currentActivity, new SDKCallBack() {
			@Override
			public void callback(String result) {
				Log.e("fuck-OnIniOnLoginHandlertHandler",result);
			}
		});
		// Login is reported as success straight away, with empty id and token and a null message.
		SendLoginMessage("0", "", "", null);
	}
	
	protected void OnPayHandler(){
		SY07073API.getInstance().pay(currentActivity, new SDKCallBack() {
			
			@Override
			public void callback(String result) {
				
				
			}
		},payInfo.userName, "", Integer.parseInt(payInfo.userServerId),Float.parseFloat(payInfo.price), payInfo.cporderid);
	}
}
