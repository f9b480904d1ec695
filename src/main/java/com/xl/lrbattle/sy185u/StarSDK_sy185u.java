/*
 * Adapts the game's StarSDK calls to the U8 platform. Login and payment only start U8 actions;
 * their results arrive through the listener that the sy185u activity registers. Role events from
 * extendInfo are converted into UserExtraData records, and exit() submits a quit record.
 */
package com.xl.lrbattle.sy185u;

import com.u8.sdk.PayParams;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.platform.U8Platform;
import com.xl.lrbattle.StarSDK;

public class StarSDK_sy185u extends StarSDK {

	public static boolean isPaying = false;
	@Override
	protected void OnInitHandler(){
		// Reports init success at once; the real U8 init happens in the activity's onCreate.
		SendInitMessage("0");
	}
	
	@Override
	protected void OnLoginHandlerByType(String type) {
		U8Platform.getInstance().login(currentActivity);
	}
	
	@Override
	protected void OnLogoutHandler() {
		// The logout message goes out before U8 logout, and any exception from either call is
		// discarded.
		try{
			SendLogoutMessage("0");
			U8Platform.getInstance().logout();
		}catch(Exception e){
			
		}
	}

	@Override
	protected void OnPayHandler() {
		
		PayParams p = new PayParams();
		
        p.setBuyNum(1);
        // userSpar, price and userLv must be integer strings. For example, price "6" becomes 6,
        // while "6.00" throws NumberFormatException before pay() runs.
        p.setCoinNum(Integer.parseInt(payInfo.userSpar));
        // The extension field carries the game's order id.
        p.setExtension(payInfo.cporderid);
        p.setPrice(Integer.parseInt(payInfo.price));
        p.setProductId(payInfo.fpid);
        p.setProductName(payInfo.productName);
        p.setProductDesc(payInfo.productName);
        p.setRoleId(payInfo.userId);
        p.setRoleLevel(Integer.parseInt(payInfo.userLv));
        p.setRoleName(payInfo.userName);
        p.setServerId(payInfo.userServerId);
        p.setServerName(payInfo.userServerName);
        p.setVip(payInfo.userVipLv);
        p.setPayNotifyUrl(getNotifyURL("PaySY185U"));
        U8Platform.getInstance().pay(currentActivity, p);
        isPaying = true;
	}
	
	@Override
	protected void OnSubmitExtendDataHandler(){
		UserExtraData data = new UserExtraData();
		if(extendInfo.type.equals("Type_SelectArea")){
			data.setDataType(1);
		}
		// This if starts a new chain, separate from the one above. Without it, "Type_SelectArea"
		// would match none of the branches below and keep data type 1.
		if(extendInfo.type.equals("Type_CreateRole")){
			data.setDataType(2);
		}else if(extendInfo.type.equals("Type_EnterGame")){
			data.setDataType(3);
			extendInfo.type = "Type_SelectArea";
			OnSubmitExtendDataHandler();
		}else if(extendInfo.type.equals("Type_LvUp")){
			data.setDataType(4);
		}
		else  if(extendInfo.type.equals("Type_Quit")){
			data.setDataType(5);
		}
		
		// userSpar and userServerId must be integer strings. Both time fields are set to the
		// current time in seconds.
		data.setMoneyNum(Integer.parseInt(extendInfo.userSpar));
		data.setRoleCreateTime(System.currentTimeMillis()/1000); 
		data.setRoleID(extendInfo.userId);
		data.setRoleName(extendInfo.userName);
		data.setRoleLevel(extendInfo.userLv);
		data.setRoleLevelUpTime(System.currentTimeMillis()/1000);   
		data.setServerID(Integer.parseInt(extendInfo.userServerId));
		data.setServerName(extendInfo.userServerName);
		
		U8Platform.getInstance().submitExtraData(data);
	}
	
	public void exit(){
		// Nothing is submitted if no role data has been stored yet; otherwise the stored type is
		// overwritten with "Type_Quit" before submitting.
		if(extendInfo == null || extendInfo.type == null){
			return;
		} 
		extendInfo.type = "Type_Quit";
		OnSubmitExtendDataHandler();
	}
}
