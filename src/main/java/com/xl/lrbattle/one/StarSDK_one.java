/*
 * Connects the StarSDK flow to OneSDK: requests for login, logout, product details, pay and
 * sub-channel are sent as named OneSDK functions with string maps, and results come back through
 * onCallBack, whose numeric code picks a handler that turns them into StarSDK messages.
 * UnityPlayerActivity registers this instance as the OneSDK listener. A successful payment is not
 * reported at once; its game order number is posted to the server named by the CheckOrder_URL
 * metadata, and a rejected check is retried after a delay before failure is reported. Ad commands
 * are passed on to AdHandle.
 */
package com.xl.lrbattle.one;

import android.os.Handler;

import com.baidu.mgame.onesdk.OneSDK;
import com.baidu.mgame.onesdk.callbacks.OneSDKListener;
import com.xl.data.StarSDKLoginType;
import com.xl.lrbattle.StarSDK;
import com.xl.lrbattle.one.ad.AdHandle;
import com.xl.utils.Func;
import com.xl.utils.ReqTask;
import com.xl.utils.StarUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarSDK_one extends StarSDK  implements OneSDKListener {
	
	@Override
	public String SdkPayVersion() {
		return "v1";
	}
	
	
	/**
	 * Count of rejected server checks for the current payment; it is reset to 0 on confirmation,
	 * on final failure and on an unreadable reply.
	 */
	private int numCheck = 0;

	@Override
	public void onCallBack(int code, String msg) {
		log("onCallBack",  "code:" + code + ",msg" + msg);

		// Codes not listed here, such as 40, produce only the log line above.
		switch (code) {
			// 初始化成功
			case 1:
				onSdkCbInitSuccess();
				break;
			// 初始化失败
			case 2:
				onSdkCbInitFail();
				break;

			// 登录回调
			case 11:
			case 12:
			case 13:
				onSdkCbLogin(code, msg);
				break;

			// 注销回调
			case 21:
			case 22:
				onSdkCbLogout(code, msg);
				break;

			// 支付回调
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 39:
			case 42:
			case 44:
				onSdkCbPay(code, msg);
				break;

			// 商品信息回调
			case 45:
			case 46:
				onProductDetail(code, msg);
				break;

		}

	}

	private void onSdkCbInitSuccess() {
		log("onSdkCbInitSuccess");
		StarSDK.getInstance().SendInitMessage("0");
	}

	private void onSdkCbInitFail() {
		log("onSdkCbInitFail");
		StarSDK.getInstance().SendInitMessage("-1");
	}

	@Override
	protected void OnLoginHandlerByType(String loginType) {
		log("OnLoginHandlerByType", loginType);

		// An explicit none type is answered at once with a failure and an empty message, without
		// calling OneSDK.
		if (loginType.equals(StarSDKLoginType.LoginType_None)) {
			SendLoginMessage("-1", null, null, "");
			return;
		}

		// When openLogin is not supported, nothing is called and no login message is sent.
		if (OneSDK.getInstance().isSupportFunction("openLogin")) {

			// The stored login type is set to guest whatever type was requested.
			this.logintype = StarSDKLoginType.LoginType_Guest;
			Map<String, String> optional = new HashMap<String, String>();
			String t="1";
			// Facebook yields "2"; Google and every other type keep "1".
			if (!loginType.equals(StarSDKLoginType.LoginType_Google) && loginType.equals(StarSDKLoginType.LoginType_Facebook)) {
				t = "2";
			}
			optional.put("loginType", t);
			OneSDK.getInstance().callFunction("openLogin", optional);
		}

	}

	private void onSdkCbLogin(int code, String msg) {
		log("onSdkCbLogin", "code="+code+",msg="+msg);

		try {
			// Code 11 carries a JSON object with uid and token; codes 12 and 13 are failures whose
			// raw msg is passed on as the message text.
			switch (code){
				// 登录成功
				case 11:
					// 获取用户信息
					JSONObject returnObject = new JSONObject(msg);
					String uid = returnObject.getString("uid");
					String token = returnObject.getString("token");
					StarSDK.getInstance().SendLoginMessage("0", uid, token, "");
					break;
				case 12:
				case 13:
					StarSDK.getInstance().SendLoginMessage("-1", null, null, msg);
					break;
			}

		} catch (JSONException e) {
			// A malformed success payload is only logged, so no login message is sent for it.
			log("onSdkCbLogin", "err");

		}

	}

	@Override
	protected void OnLogoutHandler() {
		log("OnLogoutHandler");
		if (OneSDK.getInstance().isSupportFunction("logout")) {
			OneSDK.getInstance().callFunction("logout");
		}
	}

	private void onSdkCbLogout(int code, String msg) {
		log("onSdkCbLogout");
		// Only code 21 is reported; code 22 is logged and dropped.
		if (code == 21){
			SendLogoutMessage("0");
		}
	}

	@Override
	protected void OnGetSkuDetailsHandler( String[] fbpids) {
		log("OnGetSkuDetailsHandler", fbpids.toString());
		// Joins the ids with "|": ["a","b","c"] becomes "a|b|c", and an empty array gives an empty
		// string.
		String props="";
		for (String s: fbpids){
			if (props.length()>0)
				props=props+"|";
			props=props+s;
		}
		Map<String, String> optional = new HashMap<String, String>();
		optional.put("productId", props);
		optional.put("subsProductId", "");
		if (OneSDK.getInstance().isSupportFunction("getProductDetails")) {
			OneSDK.getInstance().callFunction("getProductDetails", optional);
		}
	}

	private void onProductDetail(int code, String msg)
	{
		log("onProductDetail"  , "code:"+code+",msg:"+msg);
		// Only code 45 is parsed; code 46 is logged and no sku message is sent.
		if (code == 45){
			try {
				JSONArray jsonArray = new JSONArray(msg);
				List<JSONObject> listjo = new ArrayList<>();
				int len = jsonArray.length();
				for (int i=0;i<len;i++){
					JSONObject jo = jsonArray.getJSONObject(i);
					JSONObject sku = new JSONObject();
					sku.put("fpid", jo.getString("ProductNo"));
					sku.put("price_info", jo.getString("Price"));
					// MicrosPrice is in millionths of the currency unit: "1990000" becomes 1.99.
					sku.put("price", Double.parseDouble(jo.getString("MicrosPrice"))/1000000L);
					sku.put("currency", jo.getString("Currency"));
					listjo.add(sku);
				}
				SendSkuDetailsMessage("0", listjo);
			} catch (JSONException e) {
				// A parse error on any entry drops the whole list, so no sku message is sent.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void OnPayHandler() {
		log("OnPayHandler");

		// Role and server details from payInfo are submitted as a userPay record before the pay
		// call is made.
		if (OneSDK.getInstance().isSupportFunction("extendInfoSubmit")) {
			Map<String, String> extend = new HashMap<>();
			extend.put("roleId", payInfo.userId);
			extend.put("roleName", payInfo.userName);
			extend.put("roleLevel", payInfo.userLv);
			extend.put("roleCTime", payInfo.userCreateT);
			extend.put("serverId", payInfo.userServerId);
			extend.put("serverName", payInfo.userServerName);
			extend.put("type", "userPay"); // 扩展信息类型（固定值）
			OneSDK.getInstance().callFunction("extendInfoSubmit", extend);
		}


		if (OneSDK.getInstance().isSupportFunction("pay")) {
			// 金额以分为单位的整数
			Map optional = new HashMap();
			optional.put("orderNo", payInfo.cporderid);
			optional.put("productId", payInfo.fpid);
			// The price is multiplied by 100 and cut to an int by intValue, so any fraction below
			// one hundredth is dropped, not rounded.
			optional.put("money", new BigDecimal(payInfo.price).multiply(new BigDecimal(100)).intValue());
			optional.put("productName", payInfo.productName);
			optional.put("productDesc", payInfo.productInfo);
			optional.put("count", "1");
			optional.put("productUnit", "");
			optional.put("extendInfo", "");

			OneSDK.getInstance().callFunction("pay", optional);
		}
	}

	private void onSdkCbPay(int code, String msg) {
		log("onSdkCbPay");
		// Codes 31 and 32 start server verification, 42 is a cancel, the other listed codes report
		// failure with the SDK's msg, and anything else is ignored.
		switch (code) {
			// 支付成功，向服务器校验订单
			case 31:
			case 32:
				detailPayment2(msg);
				break;
			case 42: // 支付取消
				SendPayCancelMessage("0");
				return;
			case 33:
			case 34:
			case 35:
			case 36:
			case 39:
			case 44:
				SendPayMessage("-1", msg);
				break;
			default:
				break;
		}
	}


	private void detailPayment2(final String msg) {
		log("detailPayment2");
		try {
			JSONObject param = new JSONObject(msg);
			// The payload must contain gameTradeNo; without it the JSONException is only logged
			// and no pay message is sent.
			String orderNo = param.getString("gameTradeNo");
			HashMap<String, String> pairs = new HashMap<>();
			pairs.put("orderid", orderNo);
			String checkUrl = StarUtils.getObjectFromApplicationMetaData(currentActivity, "CheckOrder_URL").toString();
			ReqTask.Delegate payDelegate = new ReqTask.Delegate() {
				@Override
				public void execute(String re) {
					log("payDelegate.execute", "re=" + re);
					JSONObject jo;
					try {
						jo = new JSONObject(re);
						// A reply code of 0 means the server confirmed the order.
						if (jo.getInt("code") == 0) {
							numCheck = 0;
							SendPayMessage("0", "pay success");
						} else {
							// Two retries at most: the first and second rejections each schedule
							// another check, and the third reports failure with the server's msg,
							// or "err" when it has none.
							if (numCheck > 1) {
								numCheck = 0;
								String msg = "err";
								if (jo.has("msg"))
									msg = jo.getString("msg");
								SendCheckOrderMessage("-1", msg);
							} else {
								// 延时后重新校验订单
								numCheck = numCheck + 1;
								// The delay is 1.4 to the power numCheck, cut to whole seconds:
								// first retry 1.4 gives 1000 ms, second retry 1.96 also gives 1000
								// ms.
								long second = (long) Math.pow(1.4, Math.min(6, numCheck));
								long timeout = TimeUnit.SECONDS.toMillis(second);
								// Handler() binds to the Looper of the thread running this
								// delegate, so that thread needs one.
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										// msg here is the method's original callback payload, so
										// the same gameTradeNo is checked again.
										detailPayment2(msg);
									}
								}, timeout);
							}
						}
					} catch (JSONException e) {
						log("payDelegate", e.toString());
						// An unreadable reply ends checking at once instead of retrying.
						numCheck = 0;
						SendCheckOrderMessage("-1", "err");
					}
				}
			};

			ReqTask reqTask = new ReqTask(payDelegate, pairs, checkUrl, "POST");
			reqTask.execute();
		} catch (JSONException e) {
			log("detailPayment2", e.toString());
		}
	}


	// 特殊接口处理
	@Override
	protected void OnExcuteOtherHandler(String key, String value) {
		log("OnExcuteOtherHandler", "type:" + key + ",jsonValue" + value);

		try {
			// ad_cache takes a comma-separated list: "a,b" reaches AdHandle.caches as ["a","b"];
			// an empty value does nothing.
			if (key.equals("ad_cache")) {
				if (value.length() > 0) {
					String[] keys = value.split(",");
					AdHandle adhandle = AdHandle.getInstance();
					adhandle.caches(keys);
				}

			} else if (key.equals("TrxqAdvertising.ShowAd")) {
				// ShowAd expects a JSON object; bad JSON is only logged.
				JSONObject json = new JSONObject(value);
				AdHandle adhandle = AdHandle.getInstance();
				adhandle.requireShow(json);
			}
		} catch (JSONException e) {
			log("OnExcuteOtherHandler", e.getMessage());
		}

	}

	// 获取子渠道ID
	@Override
	protected String OnGetSubChannelIdHandler() {
		// Returns an empty string when OneSDK does not offer getSdkChannel.
		if (OneSDK.getInstance().isSupportFunction("getSdkChannel")){
			return OneSDK.getInstance().callStringFunction("getSdkChannel");

		}
		return "";
	}


	private void log(String msg) {
		Func.log("StarSDK_one."+msg);
	}

	private void log(String head, String msg) {
		Func.log("StarSDK_one."+head,msg);
	}
}
