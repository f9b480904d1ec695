/*
 * Stand-in for com.mio.MioBridge, the project's bridge to Xiaomi's game SDK (sign-in, billing, the
 * main-activity hooks and the exit dialog), which is not here. Results go to the callbacks the game
 * hands in. Pay answers unpaid unless a test sets paid; the exit callback comes only when the player
 * confirms.
 */
package com.mio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import com.xl.data.StarPayInfo;

public class MioBridge {

    public interface MioBridge_LogincallBack {
        void loginSuccess(String uid, String token);

        void loginError(String error);

        void loginCancel();
    }

    public interface MioBridge_PaycallBack {
        void paymentSuccess(String result);

        void paymentError(int errorCode, String errorMsg);

        void paymentCancel();
    }

    public interface MioBridge_ExitcallBack {
        void onExit(int code);
    }

    static final int EXIT = 0, NOT_SIGNED_IN = 1, UNPAID = 2;

    /** What the player does at the next sign-in screen: null signs in, "cancel" or "fail"; tests set it. */
    public static String nextLogin;
    /** Whether the player pays at the pay screen; only tests set it. */
    public static Boolean paid = false;

    private static String appId;
    private static String appKey;
    private static Activity mainActivity;
    private static String uid;

    public static void doinit(Application application, String id, String key) {
        appId = id;
        appKey = key;
    }

    public static void onMainActivityCreate(Activity activity) {
        mainActivity = activity;
    }

    public static void onMainActivityDestory(Activity activity) {
        if (mainActivity == activity) mainActivity = null;
    }

    public static void doLogin(Activity activity, MioBridge_LogincallBack callBack) {
        String answer = nextLogin;
        nextLogin = null;
        if (appId == null || mainActivity == null) {
            callBack.loginError("not initialised");
        } else if ("cancel".equals(answer)) {
            callBack.loginCancel();
        } else if (answer != null) {
            callBack.loginError(answer);
        } else {
            uid = String.valueOf(Math.abs((appId + "|" + activity.getPackageName()).hashCode()) + 10000000000L);
            String token = Integer.toHexString((uid + "|" + appKey).hashCode()) + Integer.toHexString(appId.hashCode());
            callBack.loginSuccess(uid, token);
        }
    }

    public static void doPay(Activity activity, StarPayInfo payInfo, MioBridge_PaycallBack callBack) {
        System.out.println("MioBridge.doPay order " + payInfo.cporderid + ", price " + payInfo.price + ", account "
                + (uid == null ? "not signed in" : uid) + (Boolean.TRUE.equals(paid) ? ": paid" : ": left unpaid"));
        if (uid == null) {
            callBack.paymentError(NOT_SIGNED_IN, "not signed in");
        } else if (!Boolean.TRUE.equals(paid)) {
            callBack.paymentError(UNPAID, "unpaid: " + payInfo.cporderid + " " + payInfo.price);
        } else {
            callBack.paymentSuccess("{\"cpOrderId\":\"" + payInfo.cporderid + "\",\"uid\":\"" + uid
                    + "\",\"amount\":\"" + payInfo.price + "\"}");
        }
    }

    public static void doAppExit(Activity activity, final MioBridge_ExitcallBack callBack) {
        new AlertDialog.Builder(activity).setTitle("小米游戏").setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", (d, w) -> callBack.onExit(EXIT))
                .setNegativeButton("取消", null)
                .show();
    }
}
