/*
 * Connects the shared StarSDK to the UC game SDK. Login, logout, pay and role data calls go to
 * UCGameSdk.defaultSdk(). Results come back asynchronously through the static receiver, whose
 * subscribed methods turn SDK events into Send*Message calls on StarSDK.getInstance(). The
 * receiver only gets events after the UC UnityPlayerActivity registers it. Payment first asks the
 * game server to sign the order through GenOrder before opening the UC pay screen.
 */
package com.xl.lrbattle.uc;

import android.content.Intent;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.xl.lrbattle.StarSDK;
import com.xl.utils.ReqTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StarSDK_uc extends StarSDK {

	/**
	 * Logs order id, amount and pay way for debugging, and logs nothing for a null order.
	 */
	static void dumpOrderInfo(cn.gundam.sdk.shell.open.OrderInfo orderInfo) {
		if (orderInfo != null) {
			String orderInfoJson = new StringBuilder()
					.append(String.format("'orderId':'%s'",
							orderInfo.getOrderId()))
					.append(String.format("'orderAmount':'%s'",
							orderInfo.getOrderAmount()))
					.append(String.format("'payWay':'%s'",
							orderInfo.getPayWay()))
					.append(String.format("'payWayName':'%s'",
							orderInfo.getPayWayName())).toString();
			Log.i("UCSDK", "callback orderInfo = " + orderInfoJson);
		}
	}

	/**
	 * Static so the activity can register and unregister it; each subscribed method matches one
	 * SDK event number and forwards to the current StarSDK instance.
	 */
	public static SDKEventReceiver receiver = new SDKEventReceiver() {
		@Subscribe(event = 1)
		private void onInitSucc() {
			/**
			 * 在异步线程中若要执行主线程操作，只能通过post形式将要执行的代码放入主线程消息队列
			 */
			UnityPlayerActivity.handler.post(new Runnable() {
				@Override
				public void run() {
					StarSDK.getInstance().SendInitMessage("0");
				}
			});
		}

		@Subscribe(event = 2)
		private void onInitFailed(String msg) {
			getInstance().SendInitMessage("-1");
		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			// Login success sends an empty openid and passes the UC session id as the token.
			getInstance().SendLoginMessage("0", "", sid, null);
		}

		@Subscribe(event = 5)
		private void onLoginFailed(String msg) {
			getInstance().SendLoginMessage("-1", null, null, msg);
		}

		@Subscribe(event = 13)
		private void onLogoutSucc() {
			getInstance().SendLogoutMessage("0");
		}

		@Subscribe(event = 14)
		private void onLogoutFailed() {
			getInstance().SendLogoutMessage("-1");
		}

		@Subscribe(event = 15)
		private void onExit(String msg) {
			// Finishes the current activity, opens the home screen and then kills the process, so
			// nothing after this handler runs.
			currentActivity.finish();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			currentActivity.startActivity(intent);

			android.os.Process.killProcess(android.os.Process.myPid());
		}

		@Subscribe(event = 7)
		private void onCreateOrderSucc(cn.gundam.sdk.shell.open.OrderInfo orderInfo) {
			dumpOrderInfo(orderInfo);
			Log.i("UCSDK", "onCreateOrderSucc");
			// Only a null order reports failure here; a non-null order is just logged.
			if (orderInfo == null) {
            	getInstance().SendPayMessage("-1", "充值失败");
			}
		}

		@Subscribe(event = 8)
		private void onPayUserExit(cn.gundam.sdk.shell.open.OrderInfo orderInfo) {
			dumpOrderInfo(orderInfo);
			Log.i("UCSDK", "onPayUserExit");
			// The user leaving the pay screen is reported as a cancel with code "0".
			getInstance().SendPayCancelMessage("0");
		}

		@Subscribe(event = 16)
		private void onExitCanceled(String msg) {
		}
	};

	public StarSDK_uc() {
		super();
	}

	@Override
	protected void OnLoginHandlerByType(String loginType) {
		// A failure to even start login, such as a missing activity or an SDK not yet initialised,
		// is reported at once as a login failure; success arrives later through the receiver.
		try {
			cn.uc.gamesdk.UCGameSdk.defaultSdk()
					.login(currentActivity, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
			SendLoginMessage("-1", null, null, null);
		} catch (AliNotInitException e) {
			e.printStackTrace();
			SendLoginMessage("-1", null, null, null);
		}
	}

	@Override
	protected void OnLogoutHandler() {
		// Exceptions thrown here are only printed; the logout result reaches the game through the
		// receiver's logout events.
		try {
			cn.uc.gamesdk.UCGameSdk.defaultSdk().logout(currentActivity, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void OnPayHandler() {
		// Final so the GenOrder callback can merge the same fields into the pay parameters; with
		// price "6" and order "A1" the server receives {callbackInfo: extra, notifyUrl: the PayUC
		// URL, amount: 6, cpOrderId: A1, accountId: openid} as JSON.
		final Map<String, String> paramMap = new HashMap<String, String>();

		paramMap.put("callbackInfo", "extra");

		paramMap.put("notifyUrl", getNotifyURL("PayUC"));

		paramMap.put("amount", payInfo.price);
		paramMap.put("cpOrderId", payInfo.cporderid);
		paramMap.put("accountId", payInfo.openid);

		JSONObject json = new JSONObject(paramMap);

		GenOrder(new ReqTask.Delegate() {
			@Override
			public void execute(String result) {
				try {
					System.out.println("resultJson:" + result);
					JSONObject resultJson = new JSONObject(result);

					final SDKParams sdkParams = new SDKParams();

					Map<String, Object> payParams = new HashMap<String, Object>();
					payParams.putAll(paramMap);
					sdkParams.putAll(payParams);
					// The server reply must be JSON, and its sign field is added with signType
					// MD5; an unparsable reply or a pay call that throws reports failure.
					sdkParams.put("sign", resultJson.optString("sign"));
					sdkParams.put("signType", "MD5");

					try {
						cn.uc.gamesdk.UCGameSdk.defaultSdk().pay(currentActivity, sdkParams);
					} catch (Exception e) {
						e.printStackTrace();
						SendPayMessage("-1", "充值失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					SendPayMessage("-1", "充值失败");
				}
			}
		}, json.toString());
	}

	@Override
	protected void OnSubmitExtendDataHandler() {
		SDKParams params = new SDKParams();
		params.put("roleId", extendInfo.userId);
		params.put("roleName", extendInfo.userName);
		// userLv and userCreateT must be numeric text, since Long.parseLong otherwise throws
		// NumberFormatException, which these catches do not handle.
		params.put("roleLevel", Long.parseLong(extendInfo.userLv));
		params.put("roleCTime",
				Long.parseLong(extendInfo.userCreateT));
		params.put("zoneId", extendInfo.userServerId);
		params.put("zoneName", extendInfo.userServerName);
		try {
			UCGameSdk.defaultSdk().submitRoleData(currentActivity, params);
		} catch (AliNotInitException e) {
			e.printStackTrace();
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		}
	}
}
