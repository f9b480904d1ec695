/*
 * Connects the shared StarSDK flow to BaiduBridge. The login, logout, pay and role-data handlers
 * forward to the bridge and turn its callbacks into the base class's Send...Message reports.
 * OnExcuteOtherHandler dispatches extra commands by type string: AppsFlyer events, binding a
 * phone, changing the bound phone, and Facebook sharing. OnGetSDKDataHandler answers the
 * phone-binding query. Bind and share results reach the game as empty JSON objects through
 * SendMessage, using the GameInterFace callback keys.
 */
package com.xl.lrbattle.baidu_hw;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.baidu_hw.BaiduBridge;
import com.xl.lrbattle.StarSDK;
import com.xl.utils.GameInterFace;
import com.xl.utils.StarUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StarSDK_baidu_hw extends StarSDK {
	
	@Override
	protected void OnInitHandler() {
		// 监听会话失效登出
		BaiduBridge.setSessionInvalidListener(new BaiduBridge.BaiduBridge_SessioncallBack() {
			@Override
			public void response() {
				SendLogoutMessage("0");
			}
		});
		// Init reports success as soon as the session listener is registered.
		SendInitMessage("0");
	}

	@Override
	protected void OnLoginHandlerByType(String loginType) {
		BaiduBridge.doLogin(currentActivity,  new BaiduBridge.BaiduBridge_LogincallBack() {

			@Override
			public void loginSuccess(String uid,String accessToken) {
				
				SendLoginMessage("0",uid,accessToken, null);
			}
			
			@Override
			public void loginError(String errorMsg) {
				SendLoginMessage("-1",null, null, null);
			}
			
			@Override
			public void loginCancel() {
				// A cancel clears the inherited mCallLogin flag and then calls login() again; no
				// login message is sent for a cancel.
				mCallLogin=false;
				login();
			}
		});
	}

	@Override
	protected void OnLogoutHandler() {
		// No logout message is sent here; in this class only the session-invalid listener calls
		// SendLogoutMessage.
		BaiduBridge.logout();
	}

	@Override
	protected void OnPayHandler() {
		
		BaiduBridge.doPay(currentActivity, payInfo, new BaiduBridge.BaiduBridge_PaycallBack() {
			@Override
			public void paymentSuccess(String msg) {
				SendPayMessage("0",msg);
			}
			
			@Override
			public void paymentError(int code, String msg) {
				// The error code is dropped, and only the message reaches the game with status
				// "-1".
				SendPayMessage("-1",msg);
			}
			
			@Override
			public void paymentCancel() {
				SendPayCancelMessage("0");
			}
		});
	}

	@Override
	protected void OnSubmitExtendDataHandler() {
		// Passes the inherited extendInfo role data to the bridge.
		BaiduBridge.updateGameCharacter(currentActivity, extendInfo);
	}
	
	@Override
	protected void OnExcuteOtherHandler(String type, String jsonValue) {
		System.out.println("StarSDK_baidu_hw-ExcuteOther:type:"+type);
		System.out.println("StarSDK_baidu_hw-ExcuteOther:jsonValue:"+jsonValue);
		try {
			// jsonObject is null when jsonValue is empty. A malformed string throws JSONException,
			// which is caught below.
			JSONObject jsonObject=TextUtils.isEmpty(jsonValue)?null:new JSONObject(jsonValue);
			if(type.equals("appsflyer")){
				String eventKey=jsonObject.optString("key");
				// param holds a nested JSON string and is parsed only when non-empty. For example,
				// {"key":"purchase","param":"{\"price\":\"4.99\",\"openid\":\"u1\"}"} gives the
				// event key purchase with a price of 4.99 and openid u1.
				JSONObject eventValue=jsonObject.optString("param").equals("")?null:new JSONObject(jsonObject.optString("param"));
				Map<String, Object> eventValueMap=new HashMap<String, Object>();
				if (eventValue != null) {
					String price = eventValue.optString("price");
					System.out.println("StarSDK_baidu_hw-ExcuteOther:========SendEvent====price=======" + price);
					// A non-empty price fills both af_price and af_revenue with the same string,
					// and af_currency comes from the ANALYTICS_CURRENCY meta-data.
					if (price != null && !price.equals("")) {
						String currency = StarUtils.getObjectFromApplicationMetaData(currentActivity, "ANALYTICS_CURRENCY").toString();
						eventValueMap.put("af_price", price);
						eventValueMap.put("af_currency", currency);
						eventValueMap.put("af_revenue", price);
					}
					String openid = eventValue.optString("openid");
					System.out.println("======AppsFlyerAnalytics========SendEvent====openid=======" + openid);
					// A non-empty openid becomes the AppsFlyer customer user id before the event
					// is logged.
					if (openid != null && !openid.equals("")) {
						AppsFlyerLib.getInstance().setCustomerUserId(openid);
					}
				}
				// The event is logged even when param is empty, with an empty value map.
				BaiduBridge.logAfEvent(currentActivity, eventKey, eventValueMap);
			}else if(type.equals("bindPhone")){
				// Both phone flows report only success, as an empty JSON object on the bind-phone
				// callback key.
				BaiduBridge.bindPhoneNum(currentActivity, new BaiduBridge.BaiduBridge_BindPhonecallBack() {
					
					@Override
					public void success() {
						System.out.println("StarSDK_baidu_hw-bindPhone success");
						StarSDK.getInstance().SendMessage(GameInterFace.STARSDK_BIND_PHONE_CALLBACK, new JSONObject().toString());
					}
				});
			}else if(type.equals("changePhone")){
				BaiduBridge.changeBindPhoneNum(currentActivity, new BaiduBridge.BaiduBridge_BindPhonecallBack() {
					
					@Override
					public void success() {
						System.out.println("StarSDK_baidu_hw-changePhone success");
						StarSDK.getInstance().SendMessage(GameInterFace.STARSDK_BIND_PHONE_CALLBACK, new JSONObject().toString());
					}
				});
			}else if(type.equals("shareToFacebook")){
				String shareContent=jsonObject.optString("url");
				System.out.println("StarSDK_baidu_hw-shareToFacebook url:" + shareContent);
				if(shareContent.startsWith("https://") || shareContent.startsWith("http://")){
					BaiduBridge.shareToFacebook(currentActivity, shareContent, shareBack);
				}else{
					File file=new File(shareContent);
					BaiduBridge.shareToFacebook(currentActivity, file, shareBack);
				}
				
			}
		} catch (JSONException e) {
			// A parse error is only printed, and the game gets no reply.
			e.printStackTrace();
		}
	}
	
	@Override
	protected String OnGetSDKDataHandler(String type, String jsonValue) {
		// Returns "1" or "0" for hasBindPhone and an empty string for any other type.
		if(type.equals("hasBindPhone"))return BaiduBridge.hasBindPhoneNum(currentActivity) ? "1" : "0";
		return "";
	}
	
	/**
	 * Share callback used by both share calls. Success sends an empty JSON object on the share
	 * callback key, error only prints, and cancel does nothing, so the game hears only about
	 * success.
	 */
	private BaiduBridge.BaiduBridge_SharecallBack shareBack=new BaiduBridge.BaiduBridge_SharecallBack() {
		
		@Override
		public void success() {
			StarSDK.getInstance().SendMessage(GameInterFace.STARSDK_SHARE_CALLBACK, new JSONObject().toString());
		}
		
		@Override
		public void error(String msg) {
			System.out.println("shareToFacebook:error:"+msg);
		}
		
		@Override
		public void cancel() {
		}
	};
}
