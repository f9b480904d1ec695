/*
 * Connects the shared StarSDK flow to the Baidu game SDK. Each overridden handler forwards its
 * request to BDGameSDK and turns the SDK's asynchronous result codes into the string statuses sent
 * through SendInitMessage, SendLoginMessage, SendLogoutMessage and SendPayMessage. Initialization
 * registers the account-switch and session-invalid listeners before it reports success, so logouts
 * that start from the floating window or from an expired session still reach the game. Payment
 * reads the inherited payInfo and currentActivity fields.
 */
package com.xl.lrbattle.baidu;

import com.baidu.android.common.logging.Log;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.xl.lrbattle.StarSDK;

public class StarSDK_baidu extends StarSDK {

	@Override
	protected void OnInitHandler() {
		// 监听账号切换登出
		BDGameSDK.setSuspendWindowChangeAccountListener(currentActivity,
				new IResponse<Void>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						Log.e("BaiduSDKUtil",
								"setSuspendWindowChangeAccountListener================="
										+ resultCode + "==" + resultDesc);
						// Code -21 is forwarded as logout status "-1" and code 0 as "0"; any other
						// code sends nothing.
						switch (resultCode) {
						case -21:
							SendLogoutMessage("-1");
							break;
						case 0: // 切换账号成功回调
							SendLogoutMessage("0");
							break;
						default:
							break;
						}
					}
				});
		// 监听会话失效登出
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				if (resultCode == 0) {
					SendLogoutMessage("0");

				}
			}
		});
		// Success is reported as soon as the listeners are registered, without waiting on any SDK
		// callback.
		SendInitMessage("0");
	}

	@Override
	protected boolean OnIsLoginHandler() {
		return BDGameSDK.isLogined();
	}

	@Override
	protected void OnLoginHandlerByType(String loginType) {
		BDGameSDK.login(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {

				// Code -21 reports a failed login with no uid or token. Code -20, which the
				// comment below calls a cancel, starts login() again. Code 0 reads the uid and
				// token back from the SDK. Any other code sends no login message at all.
				if (resultCode == -21) {
					SendLoginMessage("-1", null, null, null);
				} else if (resultCode == -20) {
					// 登录取消，重新发起登录
					login();
				} else if (resultCode == 0) {
					SendLoginMessage("0", getLoginUid(), getLoginAccessToken(),
							null);
				}
			}
		});
	}

	@Override
	protected void OnLogoutHandler() {
		BDGameSDK.logout();
		// Logout is reported as succeeded right after the SDK call, without any result from the
		// SDK.
		SendLogoutMessage("0");
	}

	@Override
	protected void OnPayHandler() {
		PayOrderInfo payOrderInfo = new PayOrderInfo();
		// The price string is in whole units and is converted to cents with rounding. For example,
		// "6.99" times 100 rounds to 699, so floating-point error in the product cannot drop a
		// cent. A non-numeric price throws NumberFormatException.
		long price = Math.round(Double.parseDouble(payInfo.price) * 100);
		System.out.println("price:" + price);
		payOrderInfo.setCooperatorOrderSerial(payInfo.cporderid);
		payOrderInfo.setProductName(payInfo.productName);
		payOrderInfo.setTotalPriceCent(price);
		payOrderInfo.setRatio(1);
		payOrderInfo.setExtInfo("");
		payOrderInfo.setCpUid(payInfo.openid);
		BDGameSDK.pay(currentActivity, payOrderInfo, null,
				new IResponse<PayOrderInfo>() {
					public void onResponse(int resultCode, String resultDesc,
							PayOrderInfo extraData) {
						String desc;
						// Code 0 sends success with the SDK description, -31 sends failure, -30
						// sends a cancel, and other codes send nothing.
						switch (resultCode) {
						case 0:
							desc = "支付成功:" + resultDesc;
							SendPayMessage("0", resultDesc);
							break;
						case -31:
							desc = "支付失败：" + resultDesc;
							SendPayMessage("-1", resultDesc);
							break;
						case -30:
							SendPayCancelMessage("0");
							break;
						default:
							break;
						}
					}
				});
	}

	@Override
	protected void OnShowFloatViewHandler() {
		// The showFloatView flag means the float view is shown at most once per instance; nothing
		// in this class resets it.
		if (!showFloatView) {
			BDGameSDK.showFloatView(currentActivity);
			showFloatView = true;
		}

	}

	@Override
	protected void OnHideFloatViewHandler() {
		
	}
	
	/**
	 * These static helpers read the uid and access token the SDK holds after login; the login
	 * callback uses them on code 0.
	 */
	public static String getLoginUid() {
		// 获取登录时的uid
		return BDGameSDK.getLoginUid();
	}

	public static String getLoginAccessToken() {
		// 获取登录时的ak
		return BDGameSDK.getLoginAccessToken();
	}
	
	private boolean showFloatView = false;
}
