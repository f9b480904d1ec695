/*
 * Adapts the game's bridge interface to the ONE store billing singleton OneStorePayCB. Product
 * lookups, order checks and consumption are passed straight to it. A payment first stores its data
 * there, then starts the pay screen, which runs the purchase itself. doGetSku reconnects the
 * billing client with the requested product ids before querying, because the query uses the ids
 * given to the latest init. Login, logout, events, start and stop do nothing here.
 */
package com.calrelio;

import android.app.Activity;
import android.content.Intent;

import com.drameno.BaseBridge;
import com.xl.lrbattle.google.PayInfo;

import java.util.ArrayList;

public class OneStoreBridge extends BaseBridge {

	private static OneStoreBridge _instance;

	/**
	 * Built on first use; every caller shares the same instance.
	 */
	public static OneStoreBridge getInstance(){
		if(_instance == null ){
			_instance = new OneStoreBridge();
		}
		return _instance;
	}

	public Activity gameActivity;	
	/**
	 * Connects with an empty product list; product ids only reach the client through the reconnect
	 * in doGetSku.
	 */
	public void onCreate(Activity context, GoogleBridge_InitcallBack callback) {	
		OneStorePayCB.getInstance().init(context, new ArrayList<String>(), callback);
	}	
	

	@Override
	public void SendEvent(String key, String value) {
		
	}

	
	@Override
	public void doLogin(Activity gameActivity,GoogleBridge_LogincallBack googlecallback) {
		
	}

	
	@Override
	public void doLogout() {
		
	}

	
	@Override
	public void onStart(Activity gameActivity) {
		
	}

	
	@Override
	public void onStop(Activity gameActivity) {
		
	}

	
	@Override
	public void onDestroy(Activity gameActivity) {		
		OneStorePayCB.getInstance().onDestroy();
	}
	
	@Override
	public void doPay(Activity gameActivity,PayInfo payInfo,GoogleBridge_PaycallBack paycallback) {
		// Must come before the pay screen starts, since that screen's onCreate calls pay(), which
		// reads the stored payInfo.
		OneStorePayCB.getInstance().setPayData(payInfo,paycallback);
		Intent payScreen = new Intent(gameActivity, StarSDK_OneStore_PayActivity.class);		
		gameActivity.startActivity(payScreen);
	}
	
	@Override
	public void doGetSku(final Activity context,ArrayList<String> skuids,final GoogleBridge_GetSkucallBack getskuCallback) {
		this.gameActivity = context;
		// Reconnects with these ids. The query runs only from the connection's Success, because
		// GetSku returns silently until the client is connected.
		OneStorePayCB.getInstance().init(context, skuids, new GoogleBridge_InitcallBack() {
			
			@Override
			public void Success() {
				OneStorePayCB.getInstance().GetSku(context, getskuCallback);				
			}
			
			@Override
			public void Fail() {
				if (getskuCallback != null) {
					getskuCallback.Fail("init fail");
				}
			}
		});
		
	}
	
	@Override
	public void doCheckOrder(Activity gameActivity,GoogleBridge_CheckOrdercallBack checkordercallback) {
		this.gameActivity = gameActivity;
		// OneStorePayCB answers the callback with Fail at once if the client has not connected
		// yet.
		OneStorePayCB.getInstance().queryInventory(gameActivity, checkordercallback);
		
	}
	@Override
	public void doConsume(Activity context,String token) {
		this.gameActivity = context;
		
		// The token must be one OneStorePayCB recorded from an earlier purchase or order query.
		OneStorePayCB.getInstance().consume(context, token);
		
	}
	
}
