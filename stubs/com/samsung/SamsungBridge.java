/*
 * Stand-in for the Samsung store bridge (Samsung account sign-in, Samsung in-app billing and the
 * store's exit prompt), which is not in the tree: the static members and callbacks the samsung
 * channel calls. Sign-in answers an id and openid made from the app id and the device; pay answers
 * unpaid (cancel) unless a test sets paid; the exit prompt is a dialog.
 */
package com.samsung;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.xl.data.StarPayInfo;

public class SamsungBridge {

    public interface SamsungBridge_LogincallBack {
        void onSuccess(String id, String openid);

        void onError(String errorCode, String errorMessage);

        void onCannel();
    }

    public interface SamsungBridge_PaycallBack {
        void onSuccess();

        void onError();

        void onCancel();
    }

    public interface SamsungBridge_ExitcallBack {
        void onCancel();

        void onSuccess();
    }

    /** Test only: what the user does at the next sign-in, "cancel" or "error" (once); null signs in. */
    public static String nextLogin;
    /** Test only: the user completes the payment. */
    public static Boolean paid;

    private static String appId;
    private static String account;

    public static void doInit(Activity activity, int orientation, String appId, String acid, String publicKey, String signData) {
        System.out.println("SamsungBridge.doInit appId=" + appId + " acid=" + acid + " orientation=" + orientation);
        SamsungBridge.appId = appId;
    }

    public static void doLogin(Activity activity, SamsungBridge_LogincallBack callBack) {
        String choice = nextLogin;
        nextLogin = null;
        if (appId == null || "error".equals(choice)) {
            callBack.onError("2001", appId == null ? "not initialized" : "sign-in failed");
        } else if ("cancel".equals(choice)) {
            callBack.onCannel();
        } else {
            account = Integer.toHexString((appId + activity.getPackageName()).hashCode());
            callBack.onSuccess("ss" + account, appId + "." + account);
        }
    }

    public static void doPay(Activity activity, StarPayInfo payInfo, String sign, SamsungBridge_PaycallBack callBack) {
        System.out.println("SamsungBridge.doPay " + payInfo.fpid + " " + payInfo.price + " sign=" + sign);
        if (account == null || sign == null || sign.isEmpty()) {
            callBack.onError();
        } else if (Boolean.TRUE.equals(paid)) {
            callBack.onSuccess();
        } else {
            callBack.onCancel();
        }
    }

    public static void doExit(Activity activity, final SamsungBridge_ExitcallBack callBack) {
        new AlertDialog.Builder(activity).setTitle("Samsung").setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onSuccess();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onCancel();
                    }
                }).show();
    }
}
