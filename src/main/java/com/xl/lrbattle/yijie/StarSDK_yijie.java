/*
 * Connects StarSDK callbacks to the SFOnlineHelper SDK. Login and logout are forwarded directly.
 * OnSubmitExtendDataHandler turns extendInfo into a JSON role record and sends it under event
 * names picked by extendInfo.type. OnPayHandler starts a payment with the price scaled by 100 and
 * relays success or failure. The sub-channel id comes from manifest meta-data.
 */
package com.xl.lrbattle.yijie;

import android.util.Log;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.xl.lrbattle.StarSDK;
import com.xl.utils.StarUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StarSDK_yijie extends StarSDK {
	@Override
	protected void OnLoginHandlerByType(String type) {
		SFOnlineHelper.login(currentActivity, "Login");
	}

	@Override
	protected void OnLogoutHandler() {
		SFOnlineHelper.logout(currentActivity, "LoginOut");
	}

	@Override
	protected void OnSubmitExtendDataHandler() {
		JSONObject props = new JSONObject();
		try {
			props.put("roleId", extendInfo.userId);
			props.put("roleName", extendInfo.userName);
			props.put("roleLevel", extendInfo.userLv);
			props.put("zoneId", extendInfo.userServerId);
			props.put("zoneName", extendInfo.userServerName);
			props.put("balance", extendInfo.userSpar);
			props.put("vip", extendInfo.userVipLv);
			props.put("partyName", extendInfo.userPartyName);
			props.put("roleCTime", extendInfo.userCreateT);
			// Current time in whole seconds since the epoch, cast to int.
			props.put("roleLevelMTime", (int) (System.currentTimeMillis() / 1000));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Type_CreateRole sends role data, "enterServer" and "createrole". Type_EnterGame sends
		// role data and "enterServer". Type_LvUp sends only "levelup". Any other type sends
		// nothing.
		String type = extendInfo.type;
		if (type.equals("Type_CreateRole")
				|| type.equals("Type_EnterGame")) {
			SFOnlineHelper.setRoleData(
					currentActivity,
					extendInfo.userId,
					extendInfo.userName,
					extendInfo.userLv,
					extendInfo.userServerId,
					extendInfo.userServerName);
			SFOnlineHelper.setData(currentActivity, "enterServer", props.toString());
		}
		if (type.equals("Type_CreateRole")) {
			SFOnlineHelper.setData(currentActivity, "createrole", props.toString());
		} else if (type.equals("Type_LvUp")) {
			SFOnlineHelper.setData(currentActivity, "levelup", props.toString());
		}
	}

	@Override
	protected void OnPayHandler() {
		Log.e("OnPayHandler", GameName);
		// Example: price "6" becomes 600 in the pay call; a string such as "6.5" makes parseInt
		// throw.
		Integer price = Integer.parseInt(payInfo.price) * 100;
		SFOnlineHelper.pay(currentActivity, price, payInfo.productName, 1, payInfo.cporderid, getNotifyURL("PayYijie"), new SFOnlinePayResultListener() {
			
			@Override
			public void onSuccess(String msg) {
                SendPayMessage("0", "支付成功");
			}
			
			@Override
			public void onOderNo(String orderno) {
				
			}
			
			@Override
			public void onFailed(String msg) {
                SendPayMessage("-1", "支付失败");
			}
		});
	}

	@Override
	protected String OnGetSubChannelIdHandler() {
		// toString is called directly on the meta-data value, so the manifest must define
		// com.snowfish.channelid.
		return StarUtils.getObjectFromApplicationMetaData(currentActivity, "com.snowfish.channelid").toString();
	}
}
