/*
 * Wraps the FYCombine SDK, which handles login, payment, user center, exit, binding and real-name
 * checks for the game. onInit registers one callback object that turns each SDK result into a
 * StarSDK message. For login and real-name results it also calls the supplied CombineCallBack. The
 * remaining methods either forward application and activity lifecycle events or build request
 * beans. A successful login caches the union and open ids in static fields, which the later
 * real-name handler reuses. Results of doLogin and doPay come back through the loginCallback and
 * payCallback handlers registered in onInit, so onInit comes first.
 */
package com.xl.lrbattle.feiyu.module;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.stars.combine.FYCombine;
import com.stars.combine.FYCombine.FYCombineCallback;
import com.stars.combine.model.FYCombineInitInfo;
import com.stars.combine.model.FYCombinePayInfo;
import com.stars.combine.model.FYCombineResponse;
import com.stars.combine.model.FYCombineUserCenterInfo;
import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;
import com.xl.lrbattle.StarSDK;
import com.xl.utils.GameInterFace;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Combine {

    /**
     * Set only on a successful login and null until then; realNameCallback reads both so its
     * CombineCallBack call carries the same player ids as the login.
     */
    public static String _unionId;
    public static String _openId;

    /**
     * On a successful login both methods are invoked, onRealNameCallback with scene "1". A later
     * successful real-name result invokes onRealNameCallback again, this time with scene "2".
     */
    public interface CombineCallBack {
        void onLoginCallback(String unionId, String openId);

        void onRealNameCallback(String unionId, String openId, String birthday,String age,String scene);
    }

    public static void onApplicationCreate(Application application) {
        FYCombine.getInstance().doApplicationOnCreate();
    }

    public static void attachBaseContext(Context context) {
        FYCombine.getInstance().doApplicationAttachBaseContext(context);
    }

    public static void onCreate() {
        FYCombine.getInstance().onCreate();
    }

    public static void onStart() {
        FYCombine.getInstance().onStart();
    }

    public static void onRestart() {
        FYCombine.getInstance().onRestart();
    }

    public static void onPause() {
        FYCombine.getInstance().onPaused();
    }

    public static void onResume() {
        FYCombine.getInstance().onResumed();
    }

    public static void onStop() {
        FYCombine.getInstance().onStop();
    }

    public static void onDestroy() {
        FYCombine.getInstance().onDestroy();
    }

    public static void onNewIntent(Intent intent) {
        FYCombine.getInstance().onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        FYCombine.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FYCombine.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public static void onInit(String gameVersion,final CombineCallBack combineCallback) {
        System.out.println("AppId:" + FYCombine.getInstance().getAppId());
       final FYCombineCallback initCallback = new FYCombineCallback() {

            @Override
            public void initCallback(FYCombineResponse result) {
                // Status 0 sends "0" to the game; any other status sends "-1".
                if (result.getStatus() == 0) {
                    StarSDK.getInstance().SendInitMessage("0");
                } else {
                    StarSDK.getInstance().SendInitMessage("-1");
                }
            }

            @Override
            public void loginCallback(FYCombineResponse result) {
                if (result.getStatus() == 0) {
                    String openId = (String) result.getDataValue("open_id");//联运当前登录用户open_id
                    String ssoToken = (String) result.getDataValue("token");//联运当前登录用户token
                    String userId = (String) result.getDataValue("user_id");//联运当前登录用户user_id
                    String unionId = (String) result.getDataValue("union_id");//联运平台的user_id
                    String channelId = (String) result.getDataValue("channel_id");//渠道号-综合sdk渠道号
                    String birthday = (String) result.getDataValue("identity_birthday");
                    String age = (String) result.getDataValue("identity_age");
                    String paymentCode = (String) result.getDataValue("payment_code");
                    String passportCode = (String) result.getDataValue("passport_code");
                    // The ids are cached before the game is notified, so that a real-name result
                    // arriving after login can reuse them.
                    _openId = openId;
                    _unionId = unionId;
                    // The game receives the open id and token. The CombineCallBack then gets the
                    // ids twice: first as a login, then as a real-name event with scene "1", using
                    // the identity birthday and age from the same login data.
                    StarSDK.getInstance().SendLoginMessage("0", openId, ssoToken, "登录成功");
                    combineCallback.onLoginCallback(unionId, openId);
                    combineCallback.onRealNameCallback(unionId, openId, birthday,age,"1");
                } else if (result.getStatus() == 10002) {
                    StarSDK.getInstance().SendLoginMessage("-1", null, null, null);
                } else {
                    StarSDK.getInstance().SendLoginMessage("-1", null, null, null);
                }
            }

            @Override
            public void logoutCallback(FYCombineResponse result) {
                // Only a successful logout is reported; a failed logout sends nothing to the game.
                if (result.getStatus() == 0) {
                    StarSDK.getInstance().SendLogoutMessage("0");
                }
            }

            @Override
            public void payCallback(FYCombineResponse result) {
                String orderId = (String) result.getDataValue("order_id");//综合sdk订单号
                String gameOrderId = (String) result.getDataValue("game_order_id");//游戏订单号
                // Three outcomes: 0 is success, 11003 goes to the pay-cancel message, and every
                // other status is reported as a failure.
                if (result.getStatus() == 0) {
                    StarSDK.getInstance().SendPayMessage("0", "支付成功");
                } else if (result.getStatus() == 11003) {
                    StarSDK.getInstance().SendPayCancelMessage("0");
                } else {
                    StarSDK.getInstance().SendPayMessage("-1", "支付失败");
                }
            }

            @Override
            public void exitGameCallback(FYCombineResponse result) {
                // Status 0 closes the game directly; any other status falls back to the game's own
                // exit dialog.
                if (result.getStatus() == 0) {
                    StarSDK.getInstance().finishGame();
                } else {
                    StarSDK.getInstance().showExitDialog();
                }
            }

            @Override
            public void pausePageCallback(FYCombineResponse result) {

            }

            @Override
            public void queryLocalProductsCallback(FYCombineResponse result) {
            }

            @Override
            public void realNameCallback(FYCombineResponse result) {
                System.out.println("realNameCallback:" + result.getStatus());
                if (result.getStatus() == 0) {
                    String birthday = (String) result.getDataValue("identity_birthday");
                    String age = (String) result.getDataValue("identity_age");

                    // An empty JSONObject serialises to "{}", so the resume message carries no
                    // fields.
                    JSONObject res = new JSONObject();
                    StarSDK.getInstance().SendMessage("StarSDKResumeGameCallBack", res.toString());

                    // Scene "2" marks a real-name result after login. If no login has succeeded
                    // yet, _unionId and _openId are still null at this point.
                    combineCallback.onRealNameCallback(_unionId, _openId, birthday, age,"2");
                } else if (result.getStatus() == 13001) {
                    try {
                        // Data values are stringified first, so a missing value becomes "null" and
                        // parseInt throws. The catch below then drops the event without pausing
                        // the game.
                        int total = Integer.parseInt(String.valueOf(result.getDataValue("total_time")));
                        int remain = Integer.parseInt(String.valueOf(result.getDataValue("remain_time")));
                        // 剩余时间不超过300秒时通知游戏暂停倒计时
                        if (remain <= 300) {
                            // For example, remain_time 120 sends {"countDown":120}, while 301
                            // sends nothing.
                            JSONObject res = new JSONObject();
                            res.put("countDown", remain);
                            StarSDK.getInstance().SendMessage("StarSDKPauseGameCallBack", res.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void bindCallback(FYCombineResponse fyCombineResponse) {
                // Only a successful bind is reported, with an empty JSON body.
                if (fyCombineResponse.getStatus() == 0) {
                    JSONObject jsonObject = new JSONObject();
                    StarSDK.getInstance().SendMessage(GameInterFace.STARSDK_BIND_PHONE_CALLBACK, jsonObject.toString());
                }
            }

        };
        FYCombineInitInfo initInfo = new FYCombineInitInfo();
        initInfo.setGameVersion(gameVersion);
        FYCombine.getInstance().doInit(initInfo, initCallback);
    }

    public static void doLogin() {
        FYCombine.getInstance().doLogin();
    }

    public static void doLogout() {
        FYCombine.getInstance().doLogout();
    }

    public static void doPay(StarPayInfo info) {
        // The price must be a whole-unit integer string, converted to cents as the payAmount
        // comment requires: "6" becomes 600. A decimal string throws NumberFormatException and no
        // payment starts. Prices above 21474836 overflow int.
        int price = Integer.parseInt(info.price) * 100;
        FYCombinePayInfo fyPayInfo = new FYCombinePayInfo();
        fyPayInfo.setPlayerId(info.userId);//角色id
        fyPayInfo.setPlayerName(info.userName);//角色名
        fyPayInfo.setPlayerLevel(info.userLv);//角色等级
        fyPayInfo.setServerId(info.userServerId);
        fyPayInfo.setServerName(info.userServerName);//服务器名称
        fyPayInfo.setGoodsId(info.fpid);//商品编号
        fyPayInfo.setGoodsName(info.productName);//商品名称
        fyPayInfo.setPayAmount(String.valueOf(price));//实际支付金额，单位为分。
        fyPayInfo.setGameOrderId(info.cporderid);//游戏订单号
        fyPayInfo.setNotifyExt(info.cporderid);//透传字段
        fyPayInfo.setVipLevel(info.userVipLv);//游戏内的VIP等级
        fyPayInfo.setPaySignType("md5");//签名类型
        FYCombine.getInstance().doPay(fyPayInfo);
    }

    public static void doUserCenter(StarExtendDataInfo info) {
        FYCombineUserCenterInfo userCenterInfo = new FYCombineUserCenterInfo();
        userCenterInfo.setPlayerId(info.userId);//角色id
        userCenterInfo.setPlayerName(info.userName);//角色名称
        userCenterInfo.setPlayerLevel(info.userLv);//角色等级
        userCenterInfo.setServerId(info.userServerId);
        userCenterInfo.setServerName(info.userServerName);
        userCenterInfo.setVipLevel(info.userVipLv);//角色vip等级
        FYCombine.getInstance().doUserCenter(userCenterInfo);

    }

    public static void doCollectInfo(StarExtendDataInfo info) {
        // Raw map of report fields; "method" is added only for the three recognised event types.
        Map map = new HashMap();
        map.put("playerId", info.userId);
        map.put("playerName", info.userName);
        map.put("playerLevel", info.userLv);
        map.put("serverId", info.userServerId);
        map.put("serverName", info.userServerName);
        map.put("playerTime", info.userCreateT);

        String type = info.type;


        // type must be non-null, because equals is called on it; any other value leaves "method"
        // unset.
        if (type.equals("Type_EnterGame")) {
            map.put("method", "enterServer");
        } else if (type.equals("Type_CreateRole")) {
            map.put("method", "createRole");


        } else if (type.equals("Type_LvUp")) {
            map.put("method", "levelUp");

        }

        // Without a method the event is not sent at all, so any unrecognised type is silently
        // skipped.
        if (map.get("method") != null) {
            FYCombine.getInstance().doCollectInfo(map);
        }

    }

    /**
     * Both getters return the SDK's values unchanged.
     */
    public static String getChannelId() {
        return FYCombine.getInstance().getChannelId();
    }

    public static String getDeviceId() {
        return FYCombine.getInstance().getDeviceId();
    }

}
