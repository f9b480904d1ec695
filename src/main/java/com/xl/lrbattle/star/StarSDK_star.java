/*
 * Routes init, login, payment and float-view requests to the StarPay singleton, always passing the
 * current activity. Results come back through the StarSDK message senders.
 */
package com.xl.lrbattle.star;

import android.widget.Toast;

import com.stardragon.mobile.pay.StarPay;
import com.stardragon.mobile.pay.listener.ILoginListener;
import com.stardragon.mobile.pay.listener.IPayListener;
import com.xl.lrbattle.StarSDK;
import com.xl.utils.StarUtils;

public class StarSDK_star extends StarSDK {

	protected void OnInitHandler() {
		String acid = StarUtils.getObjectFromApplicationMetaData(currentActivity, "Star_ACId").toString();
		StarPay.getInstance().init(currentActivity);
		// Init success is reported as soon as init() returns, with no callback to wait for.
		SendInitMessage("0");
	}

	protected void OnLoginHandlerByType(final String type) {
		StarPay.getInstance().login(currentActivity, new ILoginListener() {
			@Override
			public void onLoginCancel() {
				// A cancelled login calls login() again and sends no message.
				login();
			}
			@Override
			public void onLoginSuccess(String id, String token, String username) {
				// The username takes the fourth argument, the slot that other handlers fill with a
				// message text.
				SendLoginMessage("0", id, token,username);
			}
			@Override
			public void onLoginFail(String msg) {
			    Toast.makeText(currentActivity, msg,
                        Toast.LENGTH_SHORT).show();
			    SendLoginMessage("-1", null, null, msg);
			}
		});
	}
	
	// 支付
	protected void OnPayHandler() {
		// The product name is passed twice. Price must parse as a float, for example "6" gives
		// 6.0f, or NumberFormatException is thrown before the SDK is called. The notify URL is
		// built from the "PayStar" key.
		StarPay.getInstance().pay(currentActivity, payInfo.cporderid, payInfo.productName,payInfo.productName,
				Float.parseFloat(payInfo.price),getNotifyURL("PayStar"), new IPayListener() {

					@Override
					public void onPayCancel() {
						SendPayCancelMessage("0");
					}

					@Override
					public void onPaySuccess(String info) {
						SendPayMessage("0",info);
					}

					@Override
					public void onPayFail(String msg) {
						SendPayMessage("-1",msg);
					}
				});
	}
	
	protected void OnShowFloatViewHandler(){
		StarPay.getInstance().showFloatView(currentActivity);
	}
	
	protected void OnHideFloatViewHandler(){
		StarPay.getInstance().hideFloatView(currentActivity);
	}
}
