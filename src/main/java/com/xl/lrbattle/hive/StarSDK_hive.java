package com.xl.lrbattle.hive;

import android.content.DialogInterface;

import com.hive.AuthV4;
import com.hive.Configuration;
import com.hive.IAPV4;
import com.hive.Promotion;
import com.hive.ResultAPI;
import com.hive.base.Android;
import com.xl.data.StarSDKLoginType;
import com.xl.lrbattle.StarSDK;
import com.xl.lrbattle.hive.util.Change;
import com.xl.lrbattle.hive.util.Tool;
import com.xl.module.bind.BindVo;
import com.xl.module.retClient.BindInfoVo;
import com.xl.utils.ReqTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * hive平台
 */
public class StarSDK_hive extends StarSDK {
	
	@Override
	protected void OnLoginHandlerByType(String loginType) {
		log("OnLoginHandlerByType", loginType);
		if (AuthV4.INSTANCE.isAutoSignIn()) {
			signIn(AuthV4.ProviderType.AUTO);
			return;
		}
		
		if (loginType.equals(StarSDKLoginType.LoginType_None)) {
			SendLoginMessage("-1", null, null, "");
			return;
		} else {
			AuthV4.ProviderType pt = AuthV4.ProviderType.GUEST;
			if (loginType.equals(StarSDKLoginType.LoginType_Google)) 
				pt = AuthV4.ProviderType.GOOGLE;
			else if(loginType.equals(StarSDKLoginType.LoginType_Guest))
				pt = AuthV4.ProviderType.GUEST;
			signIn(pt);
		}
	}
	
	private void signIn(final AuthV4.ProviderType pt) {
		Configuration.INSTANCE.setServerId("KOREA");
		AuthV4.INSTANCE.signIn(pt, new AuthV4.AuthV4SignInListener() {
			@Override
			public void onAuthV4SignIn(ResultAPI resultAPI, AuthV4.PlayerInfo playerInfo) {
				if (resultAPI.needExit()) {
					HiveUtil.ShowAlertDialog(currentActivity,
							"Exit Event received from HIVE SDK. App will be terminated when you press OK button",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									Android.INSTANCE.finish();
								}
							});
					return;
				}
				if (resultAPI.isSuccess()) {
					// guest login, or auto login of an account without bound providers
					boolean isGuest = (pt == AuthV4.ProviderType.AUTO || pt == AuthV4.ProviderType.GUEST) && ((pt !=
							AuthV4.ProviderType.AUTO) ||	isGuest(playerInfo));					
					if(isGuest) logintype = StarSDKLoginType.LoginType_None;	
					else        logintype = StarSDKLoginType.LoginType_Google;					
					StarSDK.getInstance().SendLoginMessage("0", 
							                                                                              String.valueOf(playerInfo.getPlayerId()), 
							                                                                              playerInfo.getPlayerToken(),
							                                                                              "");
					
					banner();
					initPay();//初始化支付
				} else {
					StarSDK.getInstance().SendLoginMessage("-1", null, null, resultAPI.getErrorCode() 
					                                                        + resultAPI.getErrorMessage());
				}
			}
		});
	}	
	
	private void initPay() {
		log("initPay");
		IAPV4.INSTANCE.marketConnect(new IAPV4.IAPV4MarketInfoListener() {
			@Override
			public void onIAPV4MarketInfo(ResultAPI resultAPI, ArrayList<IAPV4.IAPV4Type> types) {
				log("initPay", "code=" + resultAPI.getCode().toString() + ",msg=" + resultAPI.getMessage());
			}
		});
	}
	
	private boolean isGuest(AuthV4.PlayerInfo playerInfo) {
		log("isGuest", playerInfo.getProviderInfoData().toString());
		return playerInfo.getProviderInfoData().size() == 0;
	}
	
	private void banner() {
		log("banner");
		Promotion.INSTANCE.showPromotion(Promotion.PromotionViewType.BANNER, false, new Promotion.PromotionViewListener() {
			@Override
			public void onPromotionView(ResultAPI resultAPI, Promotion.PromotionViewResultType promotionViewResultType) {
				resultAPI.isSuccess();
			}
		});
	}
	
	private void news() {
		log("news");
		Promotion.INSTANCE.showPromotion(Promotion.PromotionViewType.NEWS, false, new Promotion.PromotionViewListener() {
			@Override
			public void onPromotionView(ResultAPI resultAPI, Promotion.PromotionViewResultType promotionViewResultType) {
				resultAPI.isSuccess();
			}
		});
	}

	private ReqTask.Delegate payDelegate = new ReqTask.Delegate() {
		public void execute(String re) {
			log("payDelegate.execute", "re="+re);
			try {
				JSONObject json = new JSONObject(re);
				if(json.optString("code").equals("0")){
					String token = json.optString("token");
					consume(token);
					SendPayMessage("0", "pay success");
				} else {
					SendCheckOrderMessage("-1");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	protected BindInfoVo bindInfo() {
		log("bindInfo");
		AuthV4.PlayerInfo info = AuthV4.INSTANCE.getPlayerInfo();
		BindInfoVo bindInfoVo = new BindInfoVo();
		if(info!=null &&(info.getProviderInfoData()!=null)){
			Iterator<? extends Map.Entry<?, AuthV4.ProviderInfo>> infos = info.getProviderInfoData().entrySet().iterator();
			List<BindVo> binds = new ArrayList<BindVo>();
			while (infos.hasNext()) {
				Map.Entry<?, AuthV4.ProviderInfo> entry = infos.next();
				AuthV4.ProviderInfo pi = entry.getValue();
				binds.add(Change.to(pi));
			}
			bindInfoVo.setBinds(binds);
		}
		log("bindInfo", bindInfoVo.toMap().toString());
		return bindInfoVo;
	}

	private String signUserInfo(String uid,String orderNo,String productId,int payType) {
		String sign = uid+orderNo+productId+payType+"xl173";
		return Tool.MD5(sign);
	}
	
}
