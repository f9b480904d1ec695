/*
 * Connects the shared StarSDK callbacks to the VNTac SDK. Login and logout go straight to that
 * SDK. Payment first saves the order locally through PayLocal and calls in-app billing only if the
 * save response carries a payid. Results go back through SendPayMessage and SendLogoutMessage,
 * with "0" for success and "-1" for failure. The static sdk field is shared with the activity,
 * which creates it in onCreate.
 */
package com.xl.lrbattle.vntac;

import com.xl.lrbattle.StarSDK;
import com.xl.utils.PayLocal;
import com.xl.utils.ReqTask;
import com.xl.utils.StarUtils;

import org.json.JSONObject;

import vn.vntac.sdk.VNTacSDK;
import vn.vntac.sdk.listener.OnPaymentListener;
import vn.vntac.sdk.util.NSFacebookLogin;
import vn.vntac.sdk.util.NSGoogleLogin;
import vn.vntac.sdk.util.Utils;

public class StarSDK_vntac extends StarSDK {
	/**
	 * Assigned in UnityPlayerActivity.onCreate; the handlers below use it without a null check, so
	 * they must not run before that.
	 */
	public static VNTacSDK sdk;

	@Override
	protected void OnLoginHandlerByType(String type) {
		// No login message is sent here; the listener registered in UnityPlayerActivity.onCreate
		// sends it.
		sdk.checkSessionUser();
	}

	@Override
	protected void OnLogoutHandler() {
		// Clears the stored token and signs out of Google and Facebook, then reports logout as "0"
		// unconditionally.
		Utils.setAccess_token("");
		NSGoogleLogin.getInstance().logoutGoogle(currentActivity);
		NSFacebookLogin.getInstance().logoutFb();
		SendLogoutMessage("0");
	}

	@Override
	protected void OnSubmitExtendDataHandler() {

	}

	@Override
	protected void OnPayHandler() {
		System.out.println("StarSDK_vntac OnPayHandler");
		PayLocal.SaveLocalData localData = new PayLocal.SaveLocalData();
		localData.acid = StarUtils.getACId(currentActivity);
		localData.cporderid = payInfo.cporderid;
		localData.price = payInfo.price;
		localData.fpid = payInfo.fpid;
		localData.openid = payInfo.openid;

		PayLocal.saveFile(currentActivity, localData, new ReqTask.Delegate() {
			@Override
			public void execute(String response) {
				try {
					JSONObject result = new JSONObject(response);
					String payid = null;
					if (result.has("payid"))
						payid = result.optString("payid");
					// A missing key leaves payid null, and optString can yield the text "null" for
					// a JSON null, so both count as a failed save and billing is skipped.
					if (payid != null && !payid.equals("null")) {
						doPay();
					} else {
						SendPayMessage("-1", "");
					}
				} catch (Exception e) {
					e.printStackTrace();
					SendPayMessage("-1", "");
				}
			}
		});
	}

	private void doPay() {
		System.out.println("StarSDK_vntac doPay:" + payInfo.fpid);
		// parseInt throws on non-numeric userServerId; doPay is only called inside the try of the
		// save callback, so that ends as a "-1" pay message.
		sdk.inAppBilling(payInfo.fpid, Integer.parseInt(payInfo.userServerId),
					payInfo.productName, payInfo.cporderid,
					new OnPaymentListener() {
						@Override
						public void onResponse(boolean isSuccess, String message) {
							if (isSuccess) {
								SendPayMessage("0", "");
							} else {
								SendPayMessage("-1", "");
							}
						}
		});
	}
}
