/*
 * Unity host activity that starts FoyoOSSDK in onCreate and wires its login, logout, payment,
 * init-status and account-switch listeners to StarSDK messages for the game. Once the SDK reports
 * its init status, a permission notice is shown unless an earlier run stored "isConfirm".
 * Accepting the notice or an error sends the init message, while refusing it ends the game.
 * Successful logins, first or through an account switch, share loginSuccess, which packs the token
 * and extra into Base64 JSON. The lifecycle overrides pass resume, pause, destroy and activity
 * results to the SDK first.
 */
package com.xl.lrbattle.foyoea;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.foyoent.ossdk.agent.FoyoOSSDK;
import com.foyoent.ossdk.agent.listener.IPermissionInfoListener;
import com.foyoent.ossdk.agent.listener.OSInitStatusListener;
import com.foyoent.ossdk.agent.listener.OSLoginListener;
import com.foyoent.ossdk.agent.listener.OSLogoutListener;
import com.foyoent.ossdk.agent.listener.OSPayListener;
import com.foyoent.ossdk.agent.listener.OSSwitchAccountListener;
import com.foyoent.ossdk.agent.model.LoginRequest;
import com.foyoent.ossdk.agent.model.PayResult;
import com.xl.lrbattle.StarSDK;
import com.xl.utils.Base64;
import com.xl.utils.ShareData;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity {

    /**
     * Holds the "isConfirm" flag in the "foyoea_power" store, so the permission notice stops
     * appearing once the user has confirmed it.
     */
    protected ShareData sharedata=new ShareData(this,"foyoea_power");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化SDK
        doInit();
    }

    protected  void  doInit(){
        FoyoOSSDK.getInstance().init(this);
        FoyoOSSDK.getInstance().setDebug(true);
        FoyoOSSDK.getInstance().setLoginListener(new OSLoginListener() {
            @Override
            public void osLoginSuccess(LoginRequest loginRequest) {
                loginSuccess(loginRequest);
            }

            @Override
            public void osLoginFail(String msg) {
                System.out.println("osLoginFail:"+msg);
                // Failure sends code "-1" with a null uid and a null payload.
                StarSDK.getInstance().SendLoginMessage("-1",null,null, null);
            }

            @Override
            public void osLoginCancel() {
                // Cancelling login opens it again through StarSDK instead of reporting a failure.
                StarSDK.getInstance().login();
            }
        });
        //注册登出的监听
        FoyoOSSDK.getInstance().setLogoutListener(new OSLogoutListener() {
            @Override
            public void LogoutSuccess() {
                StarSDK.getInstance().SendLogoutMessage("0");
            }

            @Override
            public void LogoutFailed() {
                StarSDK.getInstance().SendLogoutMessage("-1");
            }
        });
        //注册支付监听
        FoyoOSSDK.getInstance().setPayListener(new OSPayListener() {
            @Override
            public void onSuccess(PayResult payResult) {
                //支付成功
                StarSDK.getInstance().SendPayMessage("0","支付成功");
            }

            @Override
            public void onCancel() {
                //支付取消
                StarSDK.getInstance().SendPayCancelMessage("0");
            }

            @Override
            public void onGpStatus(String status) {
            }
        });

        FoyoOSSDK.getInstance().setInitStatusListener(new OSInitStatusListener() {
            @Override
            public void callbackStatus(int status, String msg) {
                // The status and message are not checked; any init status callback shows the
                // notice while the flag is missing.
                if(TextUtils.isEmpty(sharedata.GetShareData("isConfirm"))){
                    accessPermissionInfo();
                }
            }
        });
        FoyoOSSDK.getInstance().setSwitchAccountListener(new OSSwitchAccountListener() {
            @Override
            public void osLoginSuccess(LoginRequest loginRequest) {
                loginSuccess(loginRequest);
            }

            // Cancel and failure during an account switch send nothing to the game.
            @Override
            public void osLoginCancel() {
            }

            @Override
            public void osLoginFail(String msg) {
            }
        });
    }
    private void loginSuccess(LoginRequest loginRequest) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The payload is the JSON {"token":…, "ext":…}, Base64-encoded from its
            // default-charset bytes. A JSONException is only printed, so in that case no login
            // message is sent.
            jsonObject.put("token", loginRequest.token);
            jsonObject.put("ext", loginRequest.extra);
            StarSDK.getInstance().SendLoginMessage("0", loginRequest.uid,  Base64.encodeBytes(jsonObject.toString().getBytes()), "登录成功");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 访问用户授权的权限信息
     */
    private void accessPermissionInfo() {
        FoyoOSSDK.getInstance().accessPermissionInfo(this, new IPermissionInfoListener() {
            @Override
            public void error(int code, String msg) {
                StarSDK.getInstance().SendInitMessage("0");
            }
            @Override
            public void confirm() {
                // Only confirm stores the flag, so after an error the notice is shown again on a
                // later init callback.
                sharedata.SetShareData("isConfirm","1");
                StarSDK.getInstance().SendInitMessage("0");
            }

            @Override
            public void cancel() {
                StarSDK.getInstance().finishGame();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK gets the result first; only results it returns false for reach the base
        // activity.
        if (!FoyoOSSDK.getInstance().onActivityResult(requestCode,resultCode,data)){
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    protected void onResume() {
        // SDK hooks run before the base class's resume and pause.
        FoyoOSSDK.getInstance().onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        FoyoOSSDK.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        FoyoOSSDK.getInstance().onDestory();
        super.onDestroy();
    }
}
