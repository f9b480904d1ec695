/*
 * Channel adapter that maps the StarSDK hooks onto the shared llsdk instance held by
 * UnityPlayerActivity, passing the GK meta value on login and pay. Login is posted to the UI
 * thread of currentActivity, while logout and pay call llsdk directly. Role data is reported only
 * for enter-game, create-role and level-up events, each built into one JSON object by submitData.
 */
package com.xl.lrbattle.changmeng;

import com.xl.lrbattle.StarSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class StarSDK_changmeng  extends StarSDK{

	@Override
	protected void OnInitHandler() {
		
	}
	

	@Override
	protected void OnLoginHandlerByType(String type) {
		// llsdk and GK are static fields set in UnityPlayerActivity.onCreate, so this only works
		// after that activity has been created; the type argument is ignored.
		currentActivity.runOnUiThread(new Runnable() {  
            @Override  
            public void run() {  
            	UnityPlayerActivity.llsdk.login(currentActivity,"", UnityPlayerActivity.GK);  
            } });
	}
	
	@Override
	  protected void OnLogoutHandler(){
		  UnityPlayerActivity.llsdk.outLogout(currentActivity);
	  }
	
	@Override
	protected void OnPayHandler() {
		// The pay notify URL is built from the key "PayChangMeng"; the order id, price, product
		// name and fpid all come from payInfo.
		UnityPlayerActivity.llsdk.pay(this.currentActivity, payInfo.cporderid, getNotifyURL("PayChangMeng"), payInfo.price, payInfo.productName, payInfo.fpid, UnityPlayerActivity.GK);
		
	}
	
	
	@Override
	protected void OnSubmitExtendDataHandler() {
		 if ((this.extendInfo.type.equals("Type_EnterGame")) || (this.extendInfo.type.equals("Type_CreateRole")) || (this.extendInfo.type.equals("Type_LvUp"))) {
	            submitData(this.extendInfo.type);
	          // A created role is reported twice: first as Type_CreateRole (sceneValue "1"), then
	          // as Type_EnterGame (sceneValue "0").
	          if (this.extendInfo.type.equals("Type_CreateRole")) {
	            submitData("Type_EnterGame");
	          }
	        }
	}
	
	/**
	 * Builds the role JSON from extendInfo with some fields fixed (campId empty, roleSex and
	 * experience "0"); a JSONException is only printed, and then nothing is sent.
	 */
	protected void submitData(String type)
	  {
		try {
			JSONObject userInfo = new JSONObject();
            userInfo.put("ingot", this.extendInfo.userSpar);
            userInfo.put("playerId", this.extendInfo.userId);
            userInfo.put("factionName", this.extendInfo.userPartyName);
            userInfo.put("vipLevel", this.extendInfo.userVipLv);
            userInfo.put("serverName", this.extendInfo.userServerName);
            userInfo.put("playerLevel", this.extendInfo.userLv);
            userInfo.put("serverId", this.extendInfo.userServerId);
            userInfo.put("playerName", this.extendInfo.userName);
            userInfo.put("campId", "");
            userInfo.put("roleSex", "0");
            userInfo.put("careerId", this.extendInfo.professionid);
            userInfo.put("experience", "0");
            userInfo.put("coin", this.extendInfo.userGold);
            userInfo.put("payment", this.extendInfo.totalprice);
            userInfo.put("roleCTime", this.extendInfo.userCreateT);
		
		
            // sceneValue is set only for the three known types; any other type leaves it out of
            // the JSON.
            if (type.equals("Type_EnterGame")) {
              userInfo.put("sceneValue", "0");
            }
            if (type.equals("Type_CreateRole")) {
              userInfo.put("sceneValue", "1");
            }
            if (type.equals("Type_LvUp")) {
              userInfo.put("sceneValue", "2");
            }
            
            System.out.println("userinfo:"+userInfo);
          
            UnityPlayerActivity.llsdk.outInGame(userInfo.toString());
         
		} catch (JSONException e) {
		      e.printStackTrace();
		}
	}
}
