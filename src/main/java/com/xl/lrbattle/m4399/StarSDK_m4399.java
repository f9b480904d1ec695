/*
 * Connects the StarSDK hooks to the 4399 OperateCenter: each hook calls the matching OperateCenter
 * method and turns its callback into a StarSDK message, with "0" for success and "-1" for failure.
 * mOpeCenter is shared static state, set by this package's UnityPlayerActivity on create and
 * cleared on quit or destroy, so it must be set before any hook runs.
 */
package com.xl.lrbattle.m4399;

import android.content.pm.ActivityInfo;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenter.OnInitGloabListener;
import cn.m4399.operate.OperateCenter.OnLoginFinishedListener;
import cn.m4399.operate.OperateCenter.OnRechargeFinishedListener;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.OperateCenterConfig.PopLogoStyle;
import cn.m4399.operate.OperateCenterConfig.PopWinPosition;
import cn.m4399.operate.User;

import com.xl.lrbattle.StarSDK;
import com.xl.utils.StarUtils;

public class StarSDK_m4399 extends StarSDK
{

	public static OperateCenter mOpeCenter;

	@Override
	protected void OnInitHandler()
	{

		// The AppKey meta-data entry must exist, or toString fails before any config is built.
		String appkey = StarUtils.getObjectFromApplicationMetaData(currentActivity, "AppKey").toString();
		OperateCenterConfig config = new OperateCenterConfig.Builder(currentActivity)
			.setGameKey(appkey)             
			.setDebugEnabled(StarUtils.getSandbox(currentActivity))
			//设置游戏方向[.SCREEN_ORIENTATION_LANDSCAPE 横屏][.SCREEN_ORIENTATION_PORTRAIT 竖屏]
			.setOrientation(StarUtils.getLandscape(currentActivity)?
					            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) 
			//是否允许充值额外货币
			.setSupportExcess(false) 
			//设置LOGO样式
			.setPopLogoStyle(PopLogoStyle.POPLOGOSTYLE_ONE)
			//设置悬浮窗图标显示位置
			.setPopWinPosition(PopWinPosition.POS_LEFT)
			.build(); //构建OperateCenterConfig对象
		mOpeCenter.setConfig(config);
		
		// Besides the init result, this listener reports account switches and logouts that happen
		// after init.
		mOpeCenter.init(currentActivity, new OnInitGloabListener() {
			
			@Override
			public void onInitFinished(boolean isInitSuccess, User user) {
				SendInitMessage(isInitSuccess ? "0" : "-1");
			}
			
			@Override
			public void onSwitchUserAccountFinished(boolean isLogin, User user) {
				// An account switch is reported as a logout followed, when the new account is signed
				// in, by a login, in that order.
				SendLogoutMessage("0");
				if (isLogin)
					SendLoginMessage("0", user.getUid(), user.getState(),null);
			}
			
			@Override
			public void onUserAccountLogout(boolean isLogout) {
				// The isLogout flag is not checked, so every call reports a logout.
				SendLogoutMessage("0");
			}
		});
		
	}

	@Override
	protected boolean OnIsLoginHandler()
	{
		return mOpeCenter.isLogin();
	}

	@Override
	protected void OnLoginHandlerByType(String loginType)
	{
		// loginType is ignored, and every login uses the same 4399 flow.
		mOpeCenter.login(currentActivity, new OnLoginFinishedListener()
		{
			@Override
			public void onLoginFinished(boolean isLoginSuccess, int stateCode, User user)
			{

				if (isLoginSuccess)
				{
					SendLoginMessage("0", user.getUid(), user.getState(),null);
				}
				else
				{
					SendLoginMessage("-1", null, null,null);
				}
			}

		});
	}

	@Override
	protected void OnLogoutHandler()
	{
		mOpeCenter.logout();
	}

	@Override
	protected void OnPayHandler()
	{
		// The price is read with Integer.valueOf, so it must be a whole-number string: "6" works,
		// while "6.00" throws NumberFormatException before recharge starts.
		mOpeCenter.recharge(currentActivity, Integer.valueOf(payInfo.price), payInfo.cporderid, payInfo.productName, new OnRechargeFinishedListener()
		{
			@Override
			public void onRechargeFinished(boolean isSuccess, int resultCode, String message)
			{
				if (isSuccess)
				{
					SendPayMessage("0", message);
				}
				else
				{
					SendPayMessage("-1", message);
				}
			}
		});
	}

	@Override
	protected void OnSubmitExtendDataHandler()
	{
		// Only the enter-game event is forwarded, passing the server id; other types are dropped.
		if (extendInfo.type.equals("Type_EnterGame"))
		{
			mOpeCenter.setServer(extendInfo.userServerId);
		}
	}

}
