/*
 * Channel adapter that routes StarSDK hooks to the Combine module and its companion report,
 * anti-addiction, service and privacy modules. OnPayHandler only passes payInfo to
 * AntiAddiction.limitPay; doPay is the separate step that reports the start of payment and then
 * asks Combine to pay. Extra actions arrive as an action name plus a JSON params string. Role
 * events feed the reports first, and then every event goes to Combine.doCollectInfo.
 */
package com.xl.lrbattle.feiyu;

import com.xl.data.StarExtendDataInfo;
import com.xl.lrbattle.PermissionManager;
import com.xl.lrbattle.StarSDK;
import com.xl.lrbattle.feiyu.module.ADReport;
import com.xl.lrbattle.feiyu.module.AntiAddiction;
import com.xl.lrbattle.feiyu.module.Combine;
import com.xl.lrbattle.feiyu.module.GameReport2;
import com.xl.lrbattle.feiyu.module.Privacy;
import com.xl.lrbattle.feiyu.module.Service;
import com.xl.utils.GameInterFace;
import com.xl.utils.StarUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StarSDK_feiyu extends StarSDK {
	
	@Override
	protected void OnLoginHandlerByType(String loginType){
		Combine.doLogin();
	}

	@Override
	protected void OnLogoutHandler() {
		Combine.doLogout();
	}
	
	@Override
	protected void OnPayHandler() {
    	AntiAddiction.limitPay(payInfo);
	}

	/**
	 * Both reports receive the same payInfo before Combine.doPay starts the payment.
	 */
	public void doPay() {
		ADReport.startPay(payInfo);
		GameReport2.startPay(payInfo);
		Combine.doPay(payInfo);
	}

	@Override
	protected void OnExcuteOtherHandler(String action, String params) {
		try {
			// A JSONException from parsing params is caught at the end and only printed, so a
			// malformed request is dropped without any reply.
			if(action.equals("showPersonView")){
        		StarExtendDataInfo dataInfo = new StarExtendDataInfo();
        		dataInfo.SetData(new JSONObject(params));
        		Combine.doUserCenter(dataInfo);
			}else if(action.equals("showHelpCenter")){
        		StarExtendDataInfo dataInfo = new StarExtendDataInfo();
        		dataInfo.SetData(new JSONObject(params));
        		
        		String version = StarUtils.getAppVersionName(this.currentActivity);
        		// The help-center type picks the page: Main after entering the game, BeforeLogin,
        		// or AfterLogin (sent to beforeEnterGame); any other type does nothing.
        		if(dataInfo.type.equals("Main")){
        			Service.afterEnterGame(version, dataInfo);
            	}else if(dataInfo.type.equals("BeforeLogin")){
            		Service.beforeLogin(version, dataInfo);
            	}else if(dataInfo.type.equals("AfterLogin")){
            		Service.beforeEnterGame(version, dataInfo);
            	}
        	}else if(action.equals("requestPermission")){
        		JSONObject sendMessageObject = new JSONObject(params);
        		String permissionStr = sendMessageObject.optString("permissions");
        		// Builds a grant string with one "1" per requested permission, joined by commas,
        		// so "a,b,c" gives "1,1,1"; an empty permissions value still splits into one
        		// element and yields "1".
        		String[] permissions = permissionStr.split(",");
                String grants = "";
                for (int i=0;i<permissions.length;i++){
                    grants = grants + "1";
                    if (i!=permissions.length-1){
                        grants = grants + ",";
                    }
                }
        		// Only the granted path replies, sending code "0" to the game; nothing is sent
        		// from here otherwise.
        		PermissionManager.checkRpermission(this.currentActivity, permissionStr,grants,false,new PermissionManager.Permission_CallBack() {
					@Override
					public void onGranted() {
						JSONObject object = new JSONObject();
						try {
							object.put("code", "0");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						StarSDK.getInstance().SendMessage(GameInterFace.STARSDK_REQUEST_PERMISSION_CALLBACK, object.toString());
					}
				});
        	}else if(action.equals("showPrivatePolicy")){
				Privacy.checkAuth();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String OnGetSDKDataHandler(String type, String param) {
		// Channel and device ids come from Combine; any other type falls back to the base handler.
		if(type.equals("getChannelId")) {
			return Combine.getChannelId();
		}else if(type.equals("getDeviceId")) {
			return Combine.getDeviceId();
		}
		return super.OnGetSDKDataHandler(type, param);
	}

	@Override
	protected void OnSubmitExtendDataHandler() {
		String type = this.extendInfo.type;
		
		// Enter-game and create-role share one report path; Type_Purchase reports the current
		// payInfo together with purchase_price.
		if(type.equals("Type_EnterGame")) {
			reportEnterGame();
		} else if(type.equals("Type_CreateRole")) {
			reportEnterGame();
		} else if(type.equals("Type_Purchase")) {
			ADReport.paySuccess(payInfo, this.extendInfo.purchase_price);
			GameReport2.paySuccess(payInfo, this.extendInfo.purchase_price);
		}
		
		// Runs for every type, including types not matched above.
		Combine.doCollectInfo(this.extendInfo);
	}

	private void reportEnterGame() {
		GameReport2.enterGame(this.extendInfo);
		AntiAddiction.antiAddiction("1");
	}
	
	@Override
	protected String OnGetSubChannelIdHandler() {
		return Combine.getChannelId();
	}
}
