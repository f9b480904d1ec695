/*
 * Connects the game's login and payment requests to the Samsung bridge and reports each outcome
 * through the StarSDK message senders. Payment takes two steps: the order fields from payInfo go
 * to GenOrder, and only when its reply arrives does doPay run with the returned sign.
 */
package com.xl.lrbattle.samsung;

import android.util.Log;

import com.samsung.SamsungBridge;
import com.xl.lrbattle.StarSDK;
import com.xl.utils.ReqTask;

import org.json.JSONException;
import org.json.JSONObject;

public class StarSDK_samsung extends StarSDK{
	// 登录
	protected void OnLoginHandlerByType(String type){
		// The requested type is ignored. On success the bridge's id and openid become the login
		// message's user fields. On error the code and text are printed, and "-1" is reported with
		// no user data.
		SamsungBridge.doLogin(currentActivity,new SamsungBridge.SamsungBridge_LogincallBack() {

					@Override
					public void onSuccess(String id, String openid) {
						SendLoginMessage("0",id, openid,"登录成功");

					}

					@Override
					public void onError(String errorCode, String errorMessage) {
						System.out.println("errorCode:" + errorCode);
						System.out.println("errorMessage:" + errorMessage);
						SendLoginMessage("-1",null,null,"登录失败");
					}

					@Override
					public void onCannel() {
						// A cancel calls login() again instead of sending any login message.
						login();
					}
				});
	}

	// 支付
	protected void OnPayHandler() {
		try {
			
			JSONObject client_params = new JSONObject();
			
			try {
				
				client_params.put("cporderid",payInfo.cporderid);
				client_params.put("fpid",payInfo.fpid);
				client_params.put("price",payInfo.price);
				client_params.put("productName",payInfo.productName);
				client_params.put("userId",payInfo.userId);
				
			} catch (Exception e) {
				
				e.printStackTrace();
				
			}

			// GenOrder receives the fields as a JSON string, and its delegate receives the reply.
			// The reply's "sign" goes to doPay, and optString yields an empty string if the key is
			// absent. A reply that is not valid JSON is reported as a "-1" payment.
			GenOrder(new ReqTask.Delegate() {
				@Override
				public void execute(String result) {
					try {

						JSONObject order_params = new JSONObject(result);
						Log.e("fffffffffffff",order_params.optString("sign"));
						SamsungBridge.doPay(currentActivity, payInfo, order_params.optString("sign"),
								new SamsungBridge.SamsungBridge_PaycallBack() {

									@Override
									public void onSuccess() {
										SendPayMessage("0", "充值成功");
									}

									@Override
									public void onError() {

										SendPayMessage("-1", "充值失败");
									}

									@Override
									public void onCancel() {
										// A cancel uses its own message with code "0", separate
										// from the failure path.
										SendPayCancelMessage("0");
									}
								});
					} catch (JSONException e) {
						e.printStackTrace();
						SendPayMessage("-1", "充值失败");
					}
				}
			}, client_params.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
