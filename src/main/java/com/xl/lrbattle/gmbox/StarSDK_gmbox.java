/*
 * Connects the base StarSDK hooks to YuxuanSDK. Init stores the instance passed to its callback
 * and then reports "0". Login and pay call through that instance and report results with the
 * Send*Message methods. Until the init callback runs, SDK is null, so login and pay depend on init
 * having finished.
 */
package com.xl.lrbattle.gmbox;

import com.xl.lrbattle.StarSDK;

import sdk.yuxuan.sdk.YuxuanSDK;

public class StarSDK_gmbox extends StarSDK {

	private YuxuanSDK SDK;
	
	@Override
	protected void OnInitHandler() {
		YuxuanSDK.Init(currentActivity, new YuxuanSDK.ISDKInit() {
            @Override
            public void onInit(final YuxuanSDK sdk) {
                SDK = sdk;
                SendInitMessage("0");
            }
        });
	}
	@Override
	protected void OnLoginHandlerByType(String loginType) {
		SDK.login(new YuxuanSDK.ISDKLogin() {
            @Override
            public void onSDK(String aunid, String token) {
                SendLoginMessage("0", aunid, token, null);
            }
        });
	}
	@Override
	protected void OnPayHandler() 
	{
		// Price and server id are parsed with Integer.parseInt, so both must be integer strings or
		// a NumberFormatException is thrown before the SDK is called.
		SDK.pay(Integer.parseInt(payInfo.price), Integer.parseInt(payInfo.userServerId), payInfo.userId, payInfo.userName, payInfo.productName, new YuxuanSDK.ISDKPay() {
            @Override
            public void onPay(int code) {
                // Only code 100 counts as success; every other code is reported as "-1".
                if (code == 100) {
                	System.out.println("充值成功");
                	SendPayMessage("0", "充值成功");
                }else
                {
                	System.out.println("充值失败");
                	SendPayMessage("-1", "充值失败");
                }
            }
        });
	}
}
