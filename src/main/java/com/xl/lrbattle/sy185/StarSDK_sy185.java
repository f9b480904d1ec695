/*
 * Uses the 185 SDK for init, login, logout and purchase. A purchase is not reported when it is
 * placed; instead a static flag marks it so that the matching activity can report a result when it
 * resumes.
 */
package com.xl.lrbattle.sy185;

import com.sdk185.main.SDK185Utl;
import com.sdk185.utl.LoginCallback;
import com.xl.lrbattle.StarSDK;

public class StarSDK_sy185 extends StarSDK{

	/**
	 * Set after buy() is called and cleared by the sy185 UnityPlayerActivity's onResume, which is
	 * the only place a payment result is sent for this channel.
	 */
	public static boolean isPaying = false;
	@Override
	protected void OnInitHandler(){
		// Init uses the application context rather than the activity, and success is sent without
		// waiting for a result.
		SDK185Utl.getIntence().init(currentActivity.getApplicationContext());
		SendInitMessage("0");
	}
	
	@Override
	protected void OnLoginHandlerByType(String type) {

		SDK185Utl.getIntence().login(currentActivity, new LoginCallback() {
			
			@Override
			public void success(String token,String username) {
				System.out.println("token:"+token);
				System.out.println("username:"+username);
				// The username fills the id slot of the login message and the token fills the next
				// slot.
				SendLoginMessage("0", username, token, null);
			}
			
			@Override
			public void fail(String msg) {
				System.out.println(msg);
				SendLoginMessage("-1", null, null, null);
				
			}
		});
	}
	
	@Override
	protected void OnLogoutHandler() {
		
		SDK185Utl.getIntence().loginout(currentActivity);
		SendLogoutMessage("0");
	}

	@Override
	protected void OnPayHandler(){
		// The quantity is sent as the string "1" and the price as the raw string from payInfo.
		SDK185Utl.getIntence().buy(currentActivity,payInfo.openid, String.valueOf(1), payInfo.price, payInfo.userName, payInfo.userId, payInfo.fpid,payInfo.cporderid, "", "");
		isPaying = true;
	}
}
