/*
 * Connects the game's StarSDK layer to the Hive SDK for sign-in, account binding with conflict
 * handling, promotions, product lookup, purchase and re-checking of unfinished receipts. A
 * successful sign-in reports through SendLoginMessage and then shows the banner promotion and
 * connects the market. A purchase passes from IAPV4.purchase to detailPayment2, which posts the
 * receipt to the PayHive notify URL, and payDelegate finishes the Hive transaction only when the
 * server answers code "0". A bind conflict first asks the game's user-info URL for the other
 * account's name and level, then opens Hive's selection dialog. State shared with the base class
 * includes currentActivity, extendInfo, payInfo and logintype.
 */
package com.xl.lrbattle.hive;

import android.content.DialogInterface;

import com.hive.AuthV4;
import com.hive.Configuration;
import com.hive.IAPV4;
import com.hive.Promotion;
import com.hive.ResultAPI;
import com.hive.base.Android;
import com.xl.data.StarProviderType;
import com.xl.data.StarSDKLoginType;
import com.xl.data.StarSkuDetail;
import com.xl.lrbattle.StarSDK;
import com.xl.lrbattle.hive.util.Change;
import com.xl.lrbattle.hive.util.Tool;
import com.xl.module.bind.BindVo;
import com.xl.module.retClient.BindInfoVo;
import com.xl.module.retClient.sendMsg.BindConnectVo;
import com.xl.utils.Func;
import com.xl.utils.ReqTask;
import com.xl.utils.StarUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * hive平台
 * Hive-backed StarSDK: product lookup, purchase, sign-out and re-verification of unfinished
 * receipts all go through the Hive AuthV4 and IAPV4 singletons, and results return through the
 * Send*Message helpers.
 */
public class StarSDK_hive extends StarSDK {
	
	@Override
	protected void OnLoginHandlerByType(String loginType) {
		log("OnLoginHandlerByType", loginType);
		// An existing auto sign-in session wins over the requested type, so loginType is ignored
		// whenever Hive can sign in automatically.
		if (AuthV4.INSTANCE.isAutoSignIn()) {
			signIn(AuthV4.ProviderType.AUTO);
			return;
		}
		
		// LoginType_None never reaches Hive; it is reported straight back as a failed login with
		// code "-1".
		if (loginType.equals(StarSDKLoginType.LoginType_None)) {
			SendLoginMessage("-1", null, null, "");
			return;
		} else {
			// GUEST is the fallback, so any type other than Google, including an unknown string,
			// signs in as a guest.
			AuthV4.ProviderType pt = AuthV4.ProviderType.GUEST;
			if (loginType.equals(StarSDKLoginType.LoginType_Google)) 
				pt = AuthV4.ProviderType.GOOGLE;
			else if(loginType.equals(StarSDKLoginType.LoginType_Guest))
				pt = AuthV4.ProviderType.GUEST;
			signIn(pt);
		}
	}
	
	private void signIn(final AuthV4.ProviderType pt) {
		// The server id is set before every sign-in attempt, including auto sign-in.
		Configuration.INSTANCE.setServerId("KOREA");
		AuthV4.INSTANCE.signIn(pt, new AuthV4.AuthV4SignInListener() {
			@Override
			public void onAuthV4SignIn(ResultAPI resultAPI, AuthV4.PlayerInfo playerInfo) {
				// An exit request is checked before success: the app closes when the user presses
				// OK, and no login message is sent.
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
					// Guests are recorded as LoginType_None and every non-guest as
					// LoginType_Google, whatever provider is actually bound.
					if(isGuest) logintype = StarSDKLoginType.LoginType_None;	
					else        logintype = StarSDKLoginType.LoginType_Google;					
					StarSDK.getInstance().SendLoginMessage("0", 
							                                                                              String.valueOf(playerInfo.getPlayerId()), 
							                                                                              playerInfo.getPlayerToken(),
							                                                                              "");
					
					// The banner and the market connection start only after a successful login, so
					// purchases rely on a prior sign-in.
					banner();
					initPay();//初始化支付
				} else {
					// The error code and message are joined with no separator into one string.
					StarSDK.getInstance().SendLoginMessage("-1", null, null, resultAPI.getErrorCode() 
					                                                        + resultAPI.getErrorMessage());
				}
			}
		});
	}	
	
	private void initPay() {
		log("initPay");
		// The market-connect result is only logged; no caller waits for it before purchasing.
		IAPV4.INSTANCE.marketConnect(new IAPV4.IAPV4MarketInfoListener() {
			@Override
			public void onIAPV4MarketInfo(ResultAPI resultAPI, ArrayList<IAPV4.IAPV4Type> types) {
				log("initPay", "code=" + resultAPI.getCode().toString() + ",msg=" + resultAPI.getMessage());
			}
		});
	}
	
	private boolean isGuest(AuthV4.PlayerInfo playerInfo) {
		log("isGuest", playerInfo.getProviderInfoData().toString());
		// A player counts as a guest when the provider map is empty.
		return playerInfo.getProviderInfoData().size() == 0;
	}
	
	private void banner() {
		log("banner");
		// The banner result is read but not acted on.
		Promotion.INSTANCE.showPromotion(Promotion.PromotionViewType.BANNER, false, new Promotion.PromotionViewListener() {
			@Override
			public void onPromotionView(ResultAPI resultAPI, Promotion.PromotionViewResultType promotionViewResultType) {
				resultAPI.isSuccess();
			}
		});
	}
	
	private void news() {
		log("news");
		// Shown from firstMainUI4Login; its result is likewise not acted on.
		Promotion.INSTANCE.showPromotion(Promotion.PromotionViewType.NEWS, false, new Promotion.PromotionViewListener() {
			@Override
			public void onPromotionView(ResultAPI resultAPI, Promotion.PromotionViewResultType promotionViewResultType) {
				resultAPI.isSuccess();
			}
		});
	}

	/**
	 * Handles the server's verdict on a purchase receipt: code "0" finishes the Hive transaction
	 * with the returned token before reporting pay success, while any other code or an unparsable
	 * reply reports "-1" through SendCheckOrderMessage.
	 */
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
				SendCheckOrderMessage("-1");
			}
		}
	};
	
	@Override
	protected BindInfoVo bindInfo() {
		log("bindInfo");
		// Each entry of the provider map becomes one BindVo via Change.to; with no player info or
		// no provider map, the returned BindInfoVo has no binds set.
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
		// Fields are concatenated in fixed order with a suffix and MD5-hashed; the int is appended
		// as decimal text, e.g. payType 5 adds "5".
		String sign = uid+orderNo+productId+payType+"xl173";
		return Tool.MD5(sign);
	}


	@Override
	protected void bindConnect(String loginType) {
		log("bindConnect");

		// loginType must be the exact name of a StarProviderType constant, since valueOf throws
		// IllegalArgumentException for any other string.
		final AuthV4.ProviderType pt = Change.toProvider(StarProviderType
				.valueOf(loginType));
		AuthV4.INSTANCE.connect(pt, new AuthV4.AuthV4ConnectListener() {

			@Override
			public void onAuthV4Connect(ResultAPI result, AuthV4.PlayerInfo info) {

				log("bindConnect",
						"onAuthV4Connect.code:" + String.valueOf(result.getCode()));

				// Code 2 is the failure default; isSend stays true for every case that answers
				// synchronously.
				int code = 2;
				boolean isSend = true;
				BindConnectVo vo = new BindConnectVo();

				switch (result.getCode()) {
				case Success:
					// 绑定OPENID成功
					code = 0;
					break;
				// On a conflict the result is sent later from asynchronous callbacks, which is why
				// isSend is cleared below.
				case AuthV4ConflictPlayer:
					String openid = info.getPlayerId() + "";
					String zoneid = extendInfo.userServerId;
					// Seconds since the epoch, truncated to int, go into both the request and its
					// signature.
					int time = (int) (System.currentTimeMillis() / 1000L);
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("openid", openid);
					paramsMap.put("channelid", "0");
					paramsMap.put("zoneid", zoneid);
					paramsMap.put("time", time + "");
					// The signature hashes openid, the channel "0", zoneid and time in that order.
					paramsMap.put("sign",
							signUserInfo(openid, "0", zoneid, time));

					// The endpoint is read from the application meta-data key UserInfo_URL on the
					// current activity.
					String URL = StarUtils.getObjectFromApplicationMetaData(
							currentActivity, "UserInfo_URL").toString();
					new ReqTask(new ReqTask.Delegate() {
						@Override
						public void execute(String re) {
							log("getUserInfo.execute", "re=" + re);
							try {
								JSONObject res = new JSONObject(re);
								// Code 0 means the server knows the conflicting account, so both
								// sides are shown for the user to pick.
								if (res.getInt("code") == 0) {
									Map<String, Object> mine = new HashMap<String, Object>();
									// The current player's id is parsed from extendInfo.openid as
									// a long, and the name and level come from extendInfo.
									mine.put("player_id",
											Long.parseLong(extendInfo.openid));

									Map<String, Object> data = new HashMap<String, Object>();
									data.put("name", extendInfo.userName);
									data.put("lv", extendInfo.userLv);
									mine.put("game_data", data);

									HashMap<String, Object> server = new HashMap<String, Object>();
									server.put("name", res.get("name"));
									server.put("lv", res.get("lv"));

									// Passes the current player's data, the conflicting player id
									// from Hive, and the name and level the server returned.
									showConflict(mine, info.getPlayerId(),
											server);
								} else {
									// 服务器返回非0时直接解决冲突
									AuthV4.INSTANCE.resolveConflict(
											new AuthV4.AuthV4ResolveConflictListener() {
												@Override
												public void onAuthV4ResolveConflict(
														ResultAPI result) {
													log("resolveConflict",
															"onAuthV4ResolveConflict");
													// Resolution success reports 0, any other result 2.
													vo.setCode(result.isSuccess() ? 0 : 2);
													StarSDK.getInstance().SendMessage(vo);
												}
											});
								}
							} catch (JSONException e) {
								log("payDelegate", e.toString());
								// An unparsable server reply reports the bind as failed with code
								// 2.
								vo.setCode(2);
								StarSDK.getInstance().SendMessage(vo);
							}
						}
					}, paramsMap, URL, "POST").execute();

					// The asynchronous paths above send vo themselves, so the common send below is
					// skipped.
					isSend = false;
					break;
				default:
					code = 2;
					break;
				}
				if (isSend) {

					vo.setCode(code);
					StarSDK.getInstance().SendMessage(vo);
					log("bindConnect", "re=" + vo.toJobj().toString());
				}
			}
		});
	}


	///////////////////////////////////////////////////////////////////////////////////////
	// Conflict
	
	private void showConflict(Map<String, Object> player_initData, long uid, HashMap<String, Object> initGameData) {
		log("showConflict");
		
		// The conflicting account is described by its Hive player id plus the game data fetched
		// from the server; player_initData describes the current player.
		Map<String, Object> conflict_ext = new HashMap<String, Object>();
        conflict_ext.put("player_id", uid);
        conflict_ext.put("game_data", initGameData);
    	
        AuthV4.INSTANCE.showConflictSelection(player_initData, conflict_ext, new AuthV4.AuthV4SignInListener() {
			@Override
			public void onAuthV4SignIn(ResultAPI resultAPI, AuthV4.PlayerInfo playerInfo) {
				log("showConflict", "onAuthV4SignIn.code:" + String.valueOf(resultAPI.getCode()));
				if (resultAPI.getCode() == ResultAPI.Code.Success) 
				{
					// Only a successful selection triggers logout, with "0"; any other result code
					// leaves the session as is and reports the bind as not made.
					SendLogoutMessage("0");
				} else {
					BindConnectVo vo = new BindConnectVo();
					vo.setCode(2);
					StarSDK.getInstance().SendMessage(vo);
				}
			}
		});
	}


    /**
     * Left empty, so submitted extend data is not forwarded to Hive.
     */
    @Override
    protected void OnSubmitExtendDataHandler() {
    }

    @Override
    protected void OnGetSkuDetailsHandler(String[] skuIdArray) {
        log("OnGetSkuDetailsHandler");
        ArrayList<String> skuIds = new ArrayList<String>();
        skuIds.addAll(Arrays.asList(skuIdArray));
        // The result is always reported with "0"; a null product list yields an empty list rather
        // than an error.
        IAPV4.INSTANCE.getProductInfo(new IAPV4.IAPV4ProductInfoListener() {
            @Override
            public void onIAPV4ProductInfo(ResultAPI resultAPI, ArrayList<IAPV4.IAPV4Product> list, int responseCode) {
                ArrayList<JSONObject> result_skus = new ArrayList<JSONObject>();
                if (null != list) {
                    for (int i = 0; i < list.size(); i++) {
                        IAPV4.IAPV4Product product = list.get(i);
                        StarSkuDetail sd = new StarSkuDetail();
                        sd.fpid = product.getMarketPid();
                        // The price is converted to text with String.valueOf, and the market
                        // product id becomes fpid.
                        sd.price = String.valueOf(product.getPrice());
                        sd.currency = product.getCurrency();
                        result_skus.add(sd.toJson());
                    }
                }
                SendSkuDetailsMessage("0", result_skus);
            }
        });
    }

    @Override
    protected void firstMainUI4Login() {
        log("firstMainUI4Login");
        news();
    }

    @Override
    protected void OnLogoutHandler() {
        log("OnLogoutHandler");
        // Logout is reported as "0" for every sign-out result.
        AuthV4.INSTANCE.signOut(new AuthV4.AuthV4SignOutListener() {
            @Override
            public void onAuthV4SignOut(ResultAPI resultAPI) {
                SendLogoutMessage("0");
            }
        });
    }

    @Override
    protected void OnPayHandler() {
        log("OnPayHandler");
        // The game order id is passed to Hive, and detailPayment2 later reads the receipt's
        // additional info as cporderid.
        IAPV4.INSTANCE.purchase(payInfo.fpid, payInfo.cporderid, new IAPV4.IAPV4PurchaseListener() {
            @Override
            public void onIAPV4Purchase(ResultAPI resultAPI, IAPV4.IAPV4Receipt receipt) {
                // An exit request shows a dialog that closes the app, and no pay message is sent
                // on that path.
                if (resultAPI.needExit()) {
                    HiveUtil.ShowAlertDialog(StarSDK_hive.currentActivity, "Exit Event Occur. App will be terminated when you press OK button", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Android.INSTANCE.finish();
                        }
                    });
                } else if (resultAPI.isSuccess()) {
                    // Success only means the store purchase finished; payment is reported once the
                    // server verifies the receipt in payDelegate.
                    detailPayment2(receipt, payDelegate);
                } else {
                    SendPayMessage("-1", "");
                }
            }
        });
    }

    @Override
    protected void OnCheckOrderSuccessHandler() {
        log("OnCheckOrderSuccessHandler");
        // Success(true) maps to "0", and Success(false) or Fail map to "-1".
        doCheckOrderSuccessHandler(new CheckOrdercallBack() {
            @Override
            public void Success(boolean has) {
                SendCheckOrderMessage(has ? "0" : "-1");
            }

            @Override
            public void Fail() {
                SendCheckOrderMessage("-1");
            }
        });
    }

    @Override
    public String SdkPayVersion() {
        return "v1";
    }

    /**
     * Success carries whether any unfinished receipt was found; Fail signals that the check could
     * not run.
     */
    public interface CheckOrdercallBack {
        void Success(boolean has);
        void Fail();
    }

    public void detailPayment2(IAPV4.IAPV4Receipt receipt,
                                     ReqTask.Delegate notify) {
        // Raw HashMap, so mixed value types such as the numeric price can be stored alongside
        // strings.
        final HashMap params = new HashMap<>();
        params.put("bypassinfo", receipt.getBypassInfo());
        params.put("receipt", receipt.getHiveiapReceipt());
        params.put("cporderid", receipt.getAdditionalInfo());
        params.put("price", receipt.getProduct().getPrice());

        // game_info is sent only when extendInfo exists; otherwise the request carries just the
        // receipt fields.
        if (extendInfo != null) {
            JSONObject extend_json = new JSONObject();
            try {
                extend_json.put("server_uid", extendInfo.userId);
                // With org.json a null value removes the key, so giftee_uid never appears in
                // game_info.
                extend_json.put("giftee_uid", null);
                extend_json.put("level", extendInfo.userLv);
                extend_json.put("character_id", 0);
                extend_json.put("character_type_id", 0);
                extend_json.put("character_level", 0);
                extend_json.put("is_emulator", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            params.put("game_info", extend_json.toString());
        }

        // The notify delegate receives the raw response text and decides whether to finish the
        // transaction.
        new ReqTask(notify, params, getNotifyURL("PayHive"), "POST")
                .execute();
    }

    private void consume(String token) {
        // Finishing the transaction removes the receipt from later restore results; the finish
        // result itself is ignored.
        IAPV4.INSTANCE.transactionFinish(token, new IAPV4.IAPV4TransactionFinishListener() {
            @Override
            public void onIAPV4TransactionFinish(ResultAPI resultAPI, String token) {}
        });
    }

    public void doCheckOrderSuccessHandler(final CheckOrdercallBack callback) {
        log("doCheckOrderSuccessHandler");
        // Runs restore on a new thread so the caller returns immediately; callbacks arrive from
        // that work.
        new Thread(new Runnable() {

            @Override
            public void run() {
                doCheckOrderSuccessHandler_internal(callback);
            }
        }).start();
    }

    private void doCheckOrderSuccessHandler_internal(final CheckOrdercallBack callback) {
        // Resends every unfinished receipt and finishes those the server accepts
        IAPV4.INSTANCE.restore(new IAPV4.IAPV4RestoreListener() {
            @Override
            public void onIAPV4Restore(ResultAPI resultAPI, ArrayList<IAPV4.IAPV4Receipt> list) {
                // A null list returns without calling the callback, so the caller gets no answer
                // in that case.
                if (null == list) return;
                for (int i = 0; i < list.size(); i++) {
                    IAPV4.IAPV4Receipt receipt = list.get(i);
                    // Each receipt is posted separately, and only those whose server reply has
                    // code "0" are finished.
                    detailPayment2(receipt, new ReqTask.Delegate() {
                        @Override
                        public void execute(String result) {
                            log("detailPayment2", "re="+result);
                            JSONObject rjson = null;
                            try {
                                rjson = new JSONObject(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // An unparsable reply leaves that receipt unfinished, so the next
                            // restore offers it again.
                            if (rjson == null) return;

                            String code = rjson.optString("code");
                            if (code.equals("0") ) {
                                String token = rjson.optString("token");
                                consume(token);
                            }
                        }
                    });
                }
                // Called once after every receipt has been handed to detailPayment2, without the
                // per-receipt server answers; an empty list makes no call.
                if (list.size() > 0 && callback != null) {
                    callback.Success(true);
                }
            }
        });
    }


    private void log(String f) {
        // Prefixes the class name so log lines show which method wrote them.
        Func.log("StarSDK_hive."+f);
    }

    private void log(String f, String log) {
        Func.log("StarSDK_hive."+f, log);
    }

}
