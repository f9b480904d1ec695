/*
 * Stand-in for the bridge to Tencent's YSDK (应用宝), a sign-in and billing service that can't be
 * had here. Login answers on the platform the user picks (userPlatform) with an openid and tokens
 * made from the app and the platform; pay answers cancelled (unpaid) unless a test sets paid, and
 * a paid payment is made known to the game server stand-in, which the game's server asks.
 */
package com.tencent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import gameserver.GameServer;

public class YYBBridge {

    public interface YYBBridge_LogincallBack {
        void loginSuccess(String openid, String openkey, ePlatform platform, String userdata);

        void loginError(ePlatform platform, String msg);

        void loginCancel(ePlatform platform);

        void logout(ePlatform platform, String msg);
    }

    public interface YYBBridge_LogoutcallBack {
        void logoutSuccess();
    }

    public interface YYBBridge_PaycallBack {
        void payError(String msg);

        void paySuccess(HashMap params, ePlatform platform, String userdata);

        void payCancel();
    }

    /** The signed-in user's tokens: accessToken, payToken, pf, pf_key. */
    public static JSONObject login_data = new JSONObject();

    /** The platform the user picks on the login screen (null: QQ, the first one offered). */
    public static ePlatform userPlatform;
    /** Where a test sets it, login fails with this message. */
    public static String loginFails;
    /** Payments go through only where a test sets this. */
    public static boolean paid = false;

    private static ePlatform platform;

    public static void doLogin(Activity activity, final YYBBridge_LogincallBack callBack) {
        final ePlatform picked = userPlatform == null ? ePlatform.QQ : userPlatform;
        final String openid = UUID.nameUUIDFromBytes((picked + ":" + activity.getPackageName()).getBytes()).toString().replace("-", "").toUpperCase();
        answer(new Runnable() {
            @Override
            public void run() {
                if (loginFails != null) {
                    callBack.loginError(picked, loginFails);
                    return;
                }
                platform = picked;
                try {
                    login_data = new JSONObject()
                            .put("accessToken", "at" + openid.substring(0, 16))
                            .put("payToken", "pt" + openid.substring(16))
                            .put("pf", "desktop_m_" + platform.name().toLowerCase())
                            .put("pf_key", "pk" + openid.substring(8, 24));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                callBack.loginSuccess(openid, login_data.toString(), platform, "");
            }
        });
    }

    public static void doLogout(Activity activity, final YYBBridge_LogoutcallBack callBack) {
        answer(new Runnable() {
            @Override
            public void run() {
                platform = null;
                login_data = new JSONObject();
                callBack.logoutSuccess();
            }
        });
    }

    public static void doPay(Activity activity, final String payInfoJson, final int iconResId, final YYBBridge_PaycallBack callBack) {
        answer(new Runnable() {
            @Override
            public void run() {
                if (platform == null) {
                    callBack.payError("not logged in");
                } else if (iconResId == 0) {
                    callBack.payError("no item icon");
                } else if (!paid) {
                    callBack.payCancel();
                } else {
                    GameServer.tencentPaid(login_data.optString("payToken"));
                    HashMap<String, String> params = new HashMap<>();
                    params.put("payInfo", payInfoJson);
                    callBack.paySuccess(params, platform, "");
                }
            }
        });
    }

    private static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
