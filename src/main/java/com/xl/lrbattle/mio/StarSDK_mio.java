/*
 * Adapts the StarSDK flow to MioBridge: init reports success at once, while login and pay forward
 * to MioBridge with the current activity and turn its callbacks into StarSDK messages, "0" for
 * success and "-1" for failure.
 */
package com.xl.lrbattle.mio;

import com.mio.MioBridge;
import com.xl.lrbattle.StarSDK;

public class StarSDK_mio extends StarSDK {

    @Override
    protected void OnInitHandler() {
        // MioBridge is already initialised in MiStarApplication.onCreate, so no channel call is
        // needed here.
        SendInitMessage("0");
    }

    @Override
    protected void OnLoginHandlerByType(String loginType) {
        MioBridge.doLogin(currentActivity, new MioBridge.MioBridge_LogincallBack() {
            @Override
            public void loginSuccess(String uid, String token) {
                SendLoginMessage("0", uid, token, "登录成功");
            }

            @Override
            public void loginError(String error) {
                SendLoginMessage("-1", null, null, "登录失败");
            }

            @Override
            public void loginCancel() {
                // A cancelled login is not reported; the base login() is called again, so the
                // channel login starts once more.
                login();
            }
        });
    }

    @Override
    protected void OnPayHandler() {
        MioBridge.doPay(currentActivity, payInfo, new MioBridge.MioBridge_PaycallBack() {
            @Override
            public void paymentSuccess(String result) {
                SendPayMessage("0", null);
            }
            @Override
            public void paymentError(int errorCode, String errorMsg) {
                SendPayMessage("-1", "购买失败");
            }
            @Override
            public void paymentCancel() {
                // Cancellation goes through its own message rather than SendPayMessage, so the
                // game can tell it apart from a failed purchase.
                SendPayCancelMessage("0");
            }
        });
    }
}
