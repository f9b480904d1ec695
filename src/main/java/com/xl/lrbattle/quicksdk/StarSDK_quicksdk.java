/*
 * Maps the StarSDK hooks onto QuickSDK. Login and logout go to User, and payment goes to Payment.
 * Payment uses the current payInfo, which becomes a role record plus an order. Extend data builds
 * a role record from extendInfo and reports it for three event types. The sub-channel id is
 * QuickSDK's channel type as text. On entering the game, channel 1163 also gets a GET request
 * carrying role details.
 */
package com.xl.lrbattle.quicksdk;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.xl.lrbattle.StarSDK;
import com.xl.utils.ReqTask;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StarSDK_quicksdk extends StarSDK {
	
	/**
	 * Read only by upload_enterGame as the username; nothing in this class assigns it, so it stays
	 * null unless set from outside.
	 */
	public String channel_openid;
	
	@Override
	protected void OnLoginHandlerByType(String loginType) {
		User.getInstance().login(currentActivity);
	}
	
	@Override
	protected void OnLogoutHandler() {
		User.getInstance().logout(currentActivity);
	}
	
	@Override
	protected void OnPayHandler() {
		String pname = payInfo.productName;
		System.out.println("productName:" + pname);
		int productCount = 1;
		// The first run of digits becomes the count, and every copy of that run is removed from
		// the name. For example, "60钻石" gives count 60 and name "钻石", while "10x10" gives count 10
		// and name "x". With no digits the count stays 1.
		Pattern pattern = Pattern.compile("[0-9]+");
		Matcher matcher =pattern.matcher(pname);  
		if(matcher.find()){
			pname = pname.replace(matcher.group(), "");
			productCount = Integer.parseInt(matcher.group());
		}
		
    	// The role record is filled from payInfo and is sent with the order so QuickSDK gets the
    	// buyer's role.
    	GameRoleInfo info = new GameRoleInfo();
		info.setServerID(payInfo.userServerId);                                		//服务器ID
		info.setServerName(payInfo.userServerName);                              	//服务器名称
		info.setGameRoleName(payInfo.userName);                           		//游戏角色名称
		info.setGameRoleID(payInfo.userId);                                	//游戏角色ID
		info.setGameUserLevel(payInfo.userLv);                             			//游戏角色等级
		info.setVipLevel(payInfo.userVipLv);                                     				//VIP等级
		info.setGameBalance(payInfo.userSpar);                                            		//用户游戏币余额
		info.setPartyName(payInfo.userPartyName);                                  			//公会名称
		info.setRoleCreateTime(payInfo.userCreateT);                     		//游戏创建角色时间
	    
	    OrderInfo order = new OrderInfo();
	    order.setCpOrderID(payInfo.cporderid);                                   //订单号唯一
	    order.setGoodsName(pname);                                            //商品名称
	    order.setGoodsDesc(pname);
	    order.setCount(productCount);						                    //购买数量
	    // price must parse as a decimal number; parseDouble throws on null or other text, and that
	    // exception leaves this handler.
	    order.setAmount(Double.parseDouble(payInfo.price));                                              //金额
	    order.setGoodsID(payInfo.fpid);                                  //支付档位ID
        order.setExtrasParams("");    
		
		Payment.getInstance().pay(currentActivity, order, info);
	}
	
	@Override
	protected String OnGetSubChannelIdHandler(){
		// Channel type is turned into decimal text, which upload_enterGame compares against
		// "1163".
		return String.valueOf(Extend.getInstance().getChannelType());
	}
	
	
	@Override
	protected void OnSubmitExtendDataHandler() {
		// Built in the same way for every event; an unrecognised type builds it and then drops it.
		GameRoleInfo info = new GameRoleInfo();
	    info.setServerID(extendInfo.userServerId);                                		//服务器ID
	    info.setServerName(extendInfo.userServerName);                              	//服务器名称
	    info.setGameRoleName(extendInfo.userName);                           		//游戏角色名称
	    info.setGameRoleID(extendInfo.userId);                             				//游戏角色ID
	    info.setGameBalance(extendInfo.userSpar);	                                    //用户虚拟币余额(可选)
	    info.setVipLevel(extendInfo.userVipLv);			                            	//vip等级
	    info.setGameUserLevel(extendInfo.userLv);			                            //游戏角色等级
	    info.setPartyName(extendInfo.userPartyName);		                            //工会，帮派
	    info.setRoleCreateTime(extendInfo.userCreateT);	                            	//角色创建时间
	    info.setPartyId(String.valueOf(extendInfo.userPartyId));                                        //工会ID
	    info.setGameRoleGender(extendInfo.gender);                                  //性别
	    info.setGameRolePower(String.valueOf(extendInfo.power));                                  //角色战力
	    info.setPartyRoleId(String.valueOf(extendInfo.partyroleid));                                  //角色职位
	    info.setPartyRoleName(extendInfo.partyrolename);                                //角色职位名称
	    info.setProfessionId(String.valueOf(extendInfo.professionid));                                 //角色职业
	    info.setProfession(extendInfo.profession);                                  //角色职业名称
	    info.setFriendlist(extendInfo.friendlist);                                  //好友关系列表,格式需要Json数组格式字符串
	    // type is used before any null check, so a null type throws. Values other than these three
	    // are ignored.
	    String type = extendInfo.type;
	    if(type.equals("Type_EnterGame")){
	    	// Only role creation passes true as the last argument; enter-game and level-up pass
	    	// false.
	    	User.getInstance().setGameRoleInfo(currentActivity, info , false);
	    	// Runs after the role info is handed to QuickSDK, and only for enter-game.
	    	upload_enterGame();
	    }
	    else if(type.equals("Type_CreateRole")){
	    	User.getInstance().setGameRoleInfo(currentActivity, info , true);
	    }
	    else if(type.equals("Type_LvUp")){
	    	User.getInstance().setGameRoleInfo(currentActivity, info , false);
	    }
	}
	
	/**
	 * Sends role details for channel 1163 only. Every other channel leaves url empty, so no
	 * request is made. imei is sent empty and fight is always "1". The result is only printed, and
	 * any exception is swallowed.
	 */
	private void upload_enterGame(){
		try {
			Map<String, String> params = new HashMap<String, String>();
			String channel = OnGetSubChannelIdHandler();
			System.out.println("upload_enterGame:" + channel_openid);
			String url = "";
			if(channel.equals("1163")){
				params.put("username", channel_openid);
				params.put("serverid", extendInfo.userServerId);
				params.put("rolename", extendInfo.userName);
				params.put("level", extendInfo.userLv);
				params.put("imei", "");
				params.put("fight", "1");
				url = "http://channel.example/plus/api/sjylz/get_user.php";
			}
			if(!url.equals("")){
				new ReqTask(new ReqTask.Delegate() {
					@Override
					public void execute(String result) {
						System.out.println("upload_enterGame:" + result);
					}
				}, params, url, "GET").execute();
			}
		}catch (Exception e) {}
	}
}
