/*
 * Implements the StarSDK hooks over the HMS agent: login, payment, player info submission, order
 * checks, SKU lookup and the floating window. A successful login stores the player's openid in the
 * static sharedata and starts a timer that fetches anti-addiction info every 900 seconds. For a
 * non-adult, the play duration and the current server time are saved under that openid. Once the
 * play-time limit is reached, the game is paused with a StarSDKPauseGameCallBack message and the
 * timer stops. sharedata must be assigned before login, pay or the timer use it; the activity's
 * onCreate does this.
 */
package com.xl.lrbattle.huawei;

import android.util.Log;

import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.v4.android.hms.agent.HMSAgent;
import com.huawei.v4.android.hms.agent.game.handler.GetPlayerExtraInfoHandler;
import com.huawei.v4.android.hms.agent.game.handler.LoginHandler;
import com.huawei.v4.android.hms.agent.pay.handler.GetProductDetailsHandler;
import com.stars.core.utils.FYStorageUtils;
import com.xl.utils.StarTimer;
import com.melvovo.antiaddiction.manager.FYANAddictionManager;
import com.melvovo.antiaddiction.manager.FYANServerConfigManager;
import com.xl.lrbattle.StarSDK;
import com.xl.lrbattle.huawei.v4.HWUtils;
import com.xl.utils.ShareData;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StarSDK_huawei extends StarSDK {

    /**
     * Null until the activity's onCreate assigns it; login, pay and the anti-addiction callback
     * all read or write the openid through it.
     */
    public static ShareData sharedata;
    private FYStorageUtils mStorageUtils = new FYStorageUtils();

    private StarTimer timer;
    /**
     * Each tick refreshes anti-addiction info; onFinish does nothing.
     */
    private StarTimer.FYTimerListener timerListener = new StarTimer.FYTimerListener() {
        @Override
        public void onTick() {
            getPlayerExtraInfo();
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * A second call while a timer exists does nothing, so both login and the real-name check can
     * call it. 900 seconds is 15 minutes between ticks.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new StarTimer();
            timer.setIntervalSecond(900);
            timer.setListener(timerListener);
            timer.start();
        }
    }

    /**
     * Setting the field to null lets a later startTimer create a new timer.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    public void getPlayerExtraInfo() {
        HMSAgent.AntiAddiction.getPlayerExtraInfo(StarSDK_huawei.this.currentActivity, new GetPlayerExtraInfoHandler() {
            @Override
            public void onResult(int retCode, PlayerExtraInfo playerExtraInfo) {
                // 应用获取的玩家游戏防沉迷信息
                if (retCode == 0) {
                    if (null != playerExtraInfo) {
                        // Adults are not tracked. For a non-adult, the duration and server time
                        // are stored under maps keyed by openid, then the manager checks play time
                        // and, if the time limit is hit, the game pauses and the timer stops.
                        if (!playerExtraInfo.getIsAdult()) {
                            // This is the openid last saved by login or pay.
                            String openid = sharedata.GetShareData("openid");
                            mStorageUtils.setMapItem("FYAN2AntiAddictionManagerTime", openid, String.valueOf(playerExtraInfo.getPlayerDuration()));
                            mStorageUtils.setMapItem("FYAN2AntiAddictionManagerDate", openid, String.valueOf(FYANServerConfigManager.getInstance().getServerTime()));

                            FYANAddictionManager.getInstance().checkPlayTime();
                            if (FYANAddictionManager.getInstance().isInLimitForTime()) {
                                stopGame();
                                stopTimer();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void OnLoginHandlerByType(String loginType) {
        HMSAgent.Game.login(new LoginHandler() {
            @Override
            public void onResult(int retCode, HMSAgent.Game.LoginData loginData) {
                Log.e("SDK", "OnLoginHandler-onResult:" + retCode);
                if (retCode == 0 && loginData != null) {
                    // 记录OPENID
                    sharedata.SetShareData("openid", loginData.openid);
                    // The session key is sent as the token. The timer then starts and
                    // anti-addiction info is fetched once right away.
                    SendLoginMessage("0", loginData.openid, loginData.sessionkey, "登录成功");
                    startTimer();
                    getPlayerExtraInfo();
                } else if (retCode == 7014) {
                    login();
                } else {
                    // On failure the error code goes out with the message.
                    SendLoginMessage("-1", "", "", "登录失败:" + retCode);
                }
            }

            @Override
            public void onChange() {
                login();
            }
        }, GlobalParam.Huawei_isHaiwai);
    }

    @Override
    protected void OnPayHandler() {
        // Stores the paying account's openid so later anti-addiction writes are keyed by it.
        sharedata.SetShareData("openid", payInfo.openid);
        HWUtils.pay(payInfo);
    }

    @Override
    protected void OnSubmitExtendDataHandler() {
        HWUtils.savePlayerInfo(extendInfo);
    }

    @Override
    protected void OnCheckOrderSuccessHandler() {
        // Passes true here, while the activity's connect path passes false.
        HWUtils.doCheckOrderSuccessHandler(true);
    }

    @Override
    protected void OnGetSkuDetailsHandler(String[] skuIds) {
        // The id array is wrapped with Arrays.asList for the product request, so skuIds must not
        // be null.
        HMSAgent.Pay.getProductDetails(HWUtils.createSkuReq(Arrays.asList(skuIds)), new GetProductDetailsHandler() {
            @Override
            public void onResult(int retCode, ProductInfoResult skuDetailResult) {
                // Only a result with code 0 is parsed; an error code or a null result answers "-1".
                if (retCode == 0 && skuDetailResult != null) {
                    //解析回调
                    List<JSONObject> details = HWUtils.parseSkuData(skuDetailResult);

                    //返回
                    SendSkuDetailsMessage("0", details);
                } else {
                    SendSkuDetailsMessage("-1", null);
                }
            }
        });
    }

    @Override
    protected void OnShowFloatViewHandler() {
        HMSAgent.Game.showFloatWindow(currentActivity);
    }

    @Override
    protected void OnHideFloatViewHandler() {
        HMSAgent.Game.hideFloatWindow(currentActivity);
    }

    /**
     * Sends a pause request with countDown 0 through the singleton. It is used both for the
     * play-time limit and for the activity's trial timeout.
     */
    public void stopGame() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("countDown", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StarSDK.getInstance().SendMessage("StarSDKPauseGameCallBack", jsObj.toString());
    }

    /**
     * Login and pay both report protocol version v3.
     */
    @Override
    public String SdkLoginVersion() {
        return "v3";
    }

    @Override
    public String SdkPayVersion() {
        return "v3";
    }
}
