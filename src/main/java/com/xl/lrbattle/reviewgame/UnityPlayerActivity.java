/*
 * Review-build game activity that sets up the anti-addiction SDK and the sandbox platform after
 * the base onCreate. It turns their callbacks into StarSDK messages for the game. Login success
 * saves the user id and registers real-name data. Real-name and time-limit events become pause or
 * resume messages. A passed pay-limit check continues the payment through
 * StarSDK_reviewgame.doPay. onStart and onStop are forwarded to both SDKs.
 */
package com.xl.lrbattle.reviewgame;

import android.os.Bundle;

import com.melvovo.antiaddiction.FYAntiAddiction;
import com.melvovo.antiaddiction.listener.FYAntiAddictionListener;
import com.melvovo.antiaddiction.model.FYANRealNameInfo;
import com.melvovo.antiaddiction.model.FYANResponse;
import com.melvovo.sandbox.platform.FYSandboxPlatform;
import com.melvovo.sandbox.platform.bean.FYSPInitCallbackInfo;
import com.melvovo.sandbox.platform.bean.FYSPInitInfo;
import com.melvovo.sandbox.platform.bean.FYSPLoginCallbackInfo;
import com.melvovo.sandbox.platform.bean.FYSPLogoutCallbackInfo;
import com.melvovo.sandbox.platform.bean.FYSPPayCallbackInfo;
import com.melvovo.sandbox.platform.bean.FYSPRealnameCallbackInfo;
import com.melvovo.sandbox.platform.listener.FYSPPlatformListener;
import com.xl.lrbattle.StarSDK;
import com.xl.utils.StarUtils;

import org.json.JSONObject;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity {

    /**
     * Both ids are set only by a successful login and always hold the same user id; before that
     * they are null, and realnameCallback passes them as they are.
     */
    private String _openId;
    private String _unionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doInit();
    }

    protected void doInit(){
        FYSPPlatformListener listener = new FYSPPlatformListener() {
            @Override
            public void initCallback(FYSPInitCallbackInfo info) {
                // Status 0 maps to "0"; any other status maps to "-1".
                if (info.getStatus() == 0) {
                    StarSDK.getInstance().SendInitMessage("0");
                } else {
                    StarSDK.getInstance().SendInitMessage("-1");
                }
            }

            @Override
            public void loginCallback(FYSPLoginCallbackInfo info) {
                if (info.getStatus() == 0) {
                    _unionId = _openId = info.getUserId();
                    StarSDK.getInstance().SendLoginMessage("0", _openId, info.getToken(), "登录成功");
                    // Registers real name with the user id as both union and open id and with
                    // empty birthday and age.
                    receiveRealName(_openId, _openId, "", "");
                }
                else if (info.getStatus() == 310202) {
                    StarSDK.getInstance().SendLoginMessage("-1", null, null, null);
                }
                else{
                    StarSDK.getInstance().SendLoginMessage("-1", null, null, null);
                }
            }


            @Override
            public void payCallback(FYSPPayCallbackInfo info) {
                if (info.getStatus() == 0) {//支付成功
                    StarSDK.getInstance().SendPayMessage("0", "支付成功");
                } else if (info.getStatus() == 310405) {
                    StarSDK.getInstance().SendPayCancelMessage("0");
                } else {
                    StarSDK.getInstance().SendPayMessage("-1", "支付失败");
                }
            }

            @Override
            public void logoutCallback(FYSPLogoutCallbackInfo info) {
                // Non-zero logout statuses send nothing.
                if (info.getStatus() == 0) {
                    StarSDK.getInstance().SendLogoutMessage("0");
                }
            }

            @Override
            public void realnameCallback(final FYSPRealnameCallbackInfo info) {
                if(info.getStatus()==0){
                    receiveRealName(_unionId, _openId, "", "");
                    // Resume is sent with an empty JSON object "{}".
                    StarSDK.getInstance().SendMessage("StarSDKResumeGameCallBack", new JSONObject().toString());
                }
                else if(info.getStatus() == 310403){//提示
                    try {
                        Integer total_time = Integer.valueOf(Integer.parseInt(info.getTotalTime()));
                        Integer remain_time = Integer.valueOf(Integer.parseInt(info.getRemainTime()));
                        // Pause is sent only in the last 300 seconds. For example, a remaining
                        // time of "240" sends countDown 240, and "600" sends nothing. Non-numeric
                        // text is caught and printed.
                        if(remain_time <= 5*60){
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("countDown",remain_time);
                            StarSDK.getInstance().SendMessage("StarSDKPauseGameCallBack", jsonObject.toString());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

        };
        FYAntiAddictionListener antiAddictionListener = new FYAntiAddictionListener() {
            @Override
            public void fyanAntiAddictionCallback(FYANResponse response) {
                // Any non-zero anti-addiction status logs the player out through StarSDK.
                if (response.getStatus() != 0) {
                    //游戏代码接入
                    StarSDK.getInstance().logout();
                }
            }

            @Override
            public void fyanTimeOutCallback(FYANResponse response) {
                String total_time = String.valueOf(response.getDataValue("total_time"));
                String remain_time = String.valueOf(response.getDataValue("remain_time"));
                // Only status 0 triggers antiAddiction(); other statuses do nothing.
                if (response.getStatus() == 0) {
                    FYAntiAddiction.getInstance().antiAddiction();
                }
            }

            @Override
            public void fyanLimitPayCallback(FYANResponse response) {
                // The cast needs the StarSDK instance to be StarSDK_reviewgame; any other subclass
                // throws ClassCastException here.
                if (response.getStatus() == 0) {
                    //游戏代码接入
                    ((StarSDK_reviewgame) StarSDK.getInstance()).doPay();
                } else {
                    StarSDK.getInstance().SendPayMessage("-1", "支付失败");
                }
            }
        };
        // The anti-addiction SDK is initialised before the platform, so its listener is in place
        // before any login or pay callback.
        FYAntiAddiction.getInstance().doInit(antiAddictionListener);
        FYSPInitInfo info = new FYSPInitInfo();
        // "0" is sent for landscape and "1" otherwise.
        info.setOrientation(StarUtils.getLandscape(this) ? "0" : "1");
        info.setCombineSDKVersion("3.6.0");//不要动
        FYSandboxPlatform.getInstance().doInit(info, listener);
    }

    /**
     * Passes the ids and identity fields unchanged to the anti-addiction real-name call.
     */
    private void receiveRealName(String unionId,String openId,String identityBirthday,String identityAge) {
        FYANRealNameInfo info = new FYANRealNameInfo();
        info.setUnionId(unionId);
        info.setOpenId(openId);
        info.setIdentityBirthday(identityBirthday);
        info.setIdentityAge(identityAge);
        FYAntiAddiction.getInstance().realName(info);// 实名认证成功回调
    }

    @Override
    protected void onStart() {
        // super runs first, then the platform, then the anti-addiction SDK; onStop keeps the same
        // order.
        super.onStart();
        FYSandboxPlatform.getInstance().onStart();
        FYAntiAddiction.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FYSandboxPlatform.getInstance().onStop();
        FYAntiAddiction.getInstance().onStop();
    }

}
