/*
 * Stand-in for the bridge to the overseas Baidu game SDK (sign-in, billing, phone binding, Facebook
 * share, AppsFlyer events and the exit prompt), which is not in the tree: the static members and
 * callbacks the baidu_hw channel calls. Init checks the app's id and key; sign-in answers a uid and
 * access token made from the app id; pay answers unpaid (cancel) unless a test sets paid; logout
 * ends the session, which the session listener hears; the phone bound is made from the account; a
 * share succeeds for a link or an existing file; role reports and AppsFlyer events are kept where a
 * test or the start can read them; the exit prompt is a dialog.
 */
package com.baidu_hw;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BaiduBridge {

    public interface BaiduBridge_InitcallBack {
        void initSuccess();

        void initError(String errorMsg);
    }

    public interface BaiduBridge_SessioncallBack {
        void response();
    }

    public interface BaiduBridge_LogincallBack {
        void loginSuccess(String uid, String accessToken);

        void loginError(String errorMsg);

        void loginCancel();
    }

    public interface BaiduBridge_PaycallBack {
        void paymentSuccess(String msg);

        void paymentError(int code, String msg);

        void paymentCancel();
    }

    public interface BaiduBridge_BindPhonecallBack {
        void success();
    }

    public interface BaiduBridge_SharecallBack {
        void success();

        void error(String msg);

        void cancel();
    }

    public interface BaiduBridge_ExitcallBack {
        void onExit();
    }

    /** Test only: what the user does at the next sign-in, "cancel" or "fail" (once); null signs in. */
    public static String nextLogin;
    /** Test only: the user completes the payment. */
    public static boolean paid;
    /** The role reports sent, "type userId userName userLv userServerId". */
    public static final List<String> roles = new ArrayList<>();
    /** The AppsFlyer events logged, "key {values}". */
    public static final List<String> afEvents = new ArrayList<>();

    private static Application application;
    private static String appId;
    private static String appKey;
    private static BaiduBridge_SessioncallBack sessionListener;
    private static String uid;
    private static String phone;

    public static void onApplicationCreate(Application app) {
        application = app;
    }

    public static void doinit(Activity activity, String id, String key, boolean isLandscape, BaiduBridge_InitcallBack callBack) {
        System.out.println("BaiduBridge.doinit appId=" + id + (isLandscape ? " landscape" : " portrait"));
        if (application == null) {
            callBack.initError("onApplicationCreate was not called");
        } else if (id.isEmpty() || key.isEmpty()) {
            callBack.initError("invalid appId or appKey");
        } else {
            appId = id;
            appKey = key;
            callBack.initSuccess();
        }
    }

    public static void setSessionInvalidListener(BaiduBridge_SessioncallBack callBack) {
        sessionListener = callBack;
    }

    public static void doLogin(Activity activity, BaiduBridge_LogincallBack callBack) {
        String choice = nextLogin;
        nextLogin = null;
        if (appId == null || "fail".equals(choice)) {
            callBack.loginError(appId == null ? "not initialized" : "login failed");
        } else if ("cancel".equals(choice)) {
            callBack.loginCancel();
        } else {
            uid = "hw" + Integer.toHexString((appId + activity.getPackageName()).hashCode());
            callBack.loginSuccess(uid, Integer.toHexString((uid + appKey + System.nanoTime()).hashCode()));
        }
    }

    public static void logout() {
        uid = null;
        phone = null;
        if (sessionListener != null) sessionListener.response();
    }

    public static void doPay(Activity activity, StarPayInfo payInfo, BaiduBridge_PaycallBack callBack) {
        long cents;
        try {
            cents = Math.round(Double.parseDouble(payInfo.price) * 100);
        } catch (RuntimeException e) {
            cents = 0;
        }
        System.out.println("BaiduBridge.doPay " + payInfo.cporderid + " " + payInfo.productName + " " + cents + " cents for " + payInfo.openid);
        if (uid == null || payInfo.cporderid == null || payInfo.cporderid.isEmpty() || cents <= 0) {
            callBack.paymentError(-1, uid == null ? "not logged in" : "invalid order");
        } else if (paid) {
            callBack.paymentSuccess("paid " + payInfo.cporderid + ": " + cents + " cents");
        } else {
            callBack.paymentCancel();
        }
    }

    public static void updateGameCharacter(Activity activity, StarExtendDataInfo info) {
        roles.add(info.type + " " + info.userId + " " + info.userName + " " + info.userLv + " " + info.userServerId);
        System.out.println("BaiduBridge role: " + roles.get(roles.size() - 1));
    }

    public static void logAfEvent(Activity activity, String eventKey, Map<String, Object> values) {
        afEvents.add(eventKey + " " + new TreeMap<>(values));
        System.out.println("BaiduBridge AppsFlyer: " + afEvents.get(afEvents.size() - 1));
    }

    public static void bindPhoneNum(Activity activity, BaiduBridge_BindPhonecallBack callBack) {
        if (uid == null) {
            System.out.println("BaiduBridge: bind phone needs a signed-in account");
            return;
        }
        phone = "+1555" + String.format("%07d", Math.abs(uid.hashCode()) % 10000000);
        callBack.success();
    }

    public static void changeBindPhoneNum(Activity activity, BaiduBridge_BindPhonecallBack callBack) {
        if (phone == null) {
            System.out.println("BaiduBridge: no phone bound to change");
            return;
        }
        phone = "+1555" + String.format("%07d", Math.abs(phone.hashCode()) % 10000000);
        callBack.success();
    }

    public static boolean hasBindPhoneNum(Activity activity) {
        return phone != null;
    }

    public static void shareToFacebook(Activity activity, String url, BaiduBridge_SharecallBack callBack) {
        System.out.println("BaiduBridge: share link " + url);
        callBack.success();
    }

    public static void shareToFacebook(Activity activity, File file, BaiduBridge_SharecallBack callBack) {
        if (file.isFile()) {
            System.out.println("BaiduBridge: share photo " + file + " (" + file.length() + " bytes)");
            callBack.success();
        } else {
            callBack.error("no such file: " + file);
        }
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void doExit(Activity activity, final BaiduBridge_ExitcallBack callBack) {
        new AlertDialog.Builder(activity).setTitle("Baidu").setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onExit();
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }
}
