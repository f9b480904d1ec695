/*
 * Adapts the StarSDK hooks to the OutFace instance that UnityPlayerActivity keeps in a static
 * field, so UnityPlayerActivity.onCreate must have set llsdk and GK before any handler runs. Login
 * is posted to the UI thread, while logout and pay are forwarded directly. Payment draws on the
 * inherited payInfo. Role events from the inherited extendInfo are turned into a JSON string and
 * passed to outInGame.
 */
package com.xl.lrbattle.yqwan;

import com.xl.lrbattle.StarSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class StarSDK_yqwan extends StarSDK{

	@Override
	protected void OnInitHandler() {
	}

	@Override
	protected void OnLoginHandlerByType(String loginType) {
		currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// The second argument is always an empty string, and the loginType parameter is
				// not used.
				UnityPlayerActivity.llsdk.login(currentActivity,"",UnityPlayerActivity.GK);
			}
		});
	}

	@Override
	protected void OnLogoutHandler() {
		UnityPlayerActivity.llsdk.outLogout(currentActivity);
	}

	@Override
	protected void OnPayHandler() {
		UnityPlayerActivity.llsdk.pay(currentActivity, payInfo.cporderid, getNotifyURL("PayYQWan"), payInfo.price, payInfo.productName, payInfo.fpid, UnityPlayerActivity.GK);
	}

	@Override
	protected void OnSubmitExtendDataHandler() {

		// Only these three event types are reported, and any other type is ignored.
		if(extendInfo.type.equals("Type_EnterGame") || extendInfo.type.equals("Type_CreateRole") || extendInfo.type.equals("Type_LvUp")){
    		submitData(extendInfo.type);
    		// Creating a role sends two reports in a row: sceneValue "1", then "0" for entering
    		// the game.
    		if(extendInfo.type.equals("Type_CreateRole")){
    			submitData("Type_EnterGame");
    		}
    	}
	}

	
	protected void submitData(String stype){
		try {
			
			JSONObject json = new JSONObject();
			json.put("ingot", this.extendInfo.userSpar);
			json.put("playerId", this.extendInfo.userId);  
			json.put("factionName", this.extendInfo.userPartyName);
			json.put("vipLevel", this.extendInfo.userVipLv);    
			json.put("serverName", this.extendInfo.userServerName); 
			json.put("playerLevel", this.extendInfo.userLv); 
			json.put("serverId", this.extendInfo.userServerId);
			json.put("playerName", this.extendInfo.userName);
			// campId, roleSex and experience are sent as constant values rather than taken from
			// extendInfo.
			json.put("campId", "");
			json.put("roleSex", "0");
			json.put("careerId", this.extendInfo.professionid);
			json.put("experience", "0");
			json.put("coin", this.extendInfo.userGold);
			json.put("payment", this.extendInfo.totalprice);
			json.put("roleCTime", this.extendInfo.userCreateT); 
			
			// Maps the event type to sceneValue: enter game "0", create role "1", level up "2".
			if( stype.equals("Type_EnterGame")){
				json.put("sceneValue", "0");
			}
			if( stype.equals("Type_CreateRole")){
				json.put("sceneValue", "1");
			}
			if( stype.equals("Type_LvUp")){
				json.put("sceneValue", "2");
			}
			UnityPlayerActivity.llsdk.outInGame(json.toString());
		
		} catch (JSONException e) {
			// On a JSON error the trace is printed and outInGame is not called.
			e.printStackTrace();
		}		
	}

}
