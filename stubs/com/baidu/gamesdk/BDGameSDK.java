/*
 * Stand-in for the Baidu game SDK (com.baidu.gamesdk.BDGameSDK), which is not in the tree: the
 * static members the baidu channel calls. Init checks the app's id and key; sign-in answers a uid
 * and access token made from the app id and the account; pay answers unpaid (cancel) unless a test
 * sets paid; the float view is a small view over the game; the exit prompt is a dialog. The account
 * switch in the float window and a session running out are the user's and the server's doing: a
 * test or the start brings them about through switchAccount and expireSession.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {

    /** Test only: what the user does at the next sign-in, "cancel" or "fail" (once); null signs in. */
    public static String nextLogin;
    /** Test only: the user completes the payment. */
    public static boolean paid;

    private static Application application;
    private static BDGameSDKSetting setting;
    private static IResponse<Void> changeAccountListener;
    private static IResponse<Void> sessionListener;
    /** The account the user picks at sign-in; a switch picks the next one. */
    private static int accountNo;
    private static String uid;
    private static String accessToken;
    private static View floatView;

    public static void initApplication(Application app) {
        application = app;
    }

    public static void init(Activity activity, BDGameSDKSetting bdGameSDKSetting, IResponse<Void> response) {
        System.out.println("BDGameSDK.init appId=" + bdGameSDKSetting.appId + " " + bdGameSDKSetting.domain + " " + bdGameSDKSetting.orientation);
        if (application == null) {
            response.onResponse(-1, "initApplication was not called", null);
        } else if (bdGameSDKSetting.appId <= 0 || bdGameSDKSetting.appKey == null || bdGameSDKSetting.appKey.isEmpty()) {
            response.onResponse(-1, "invalid appId or appKey", null);
        } else {
            setting = bdGameSDKSetting;
            response.onResponse(0, "init success", null);
        }
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> response) {
        changeAccountListener = response;
    }

    public static void setSessionInvalidListener(IResponse<Void> response) {
        sessionListener = response;
    }

    public static boolean isLogined() {
        return uid != null;
    }

    public static void login(IResponse<Void> response) {
        String choice = nextLogin;
        nextLogin = null;
        if (setting == null || "fail".equals(choice)) {
            response.onResponse(-21, setting == null ? "not initialized" : "login failed", null);
        } else if ("cancel".equals(choice)) {
            response.onResponse(-20, "login cancelled", null);
        } else {
            signIn();
            response.onResponse(0, "login success", null);
        }
    }

    private static void signIn() {
        uid = String.valueOf(Math.abs((setting.appId + ":" + accountNo).hashCode()));
        accessToken = Integer.toHexString((uid + setting.appKey + System.nanoTime()).hashCode());
    }

    public static String getLoginUid() {
        return uid;
    }

    public static String getLoginAccessToken() {
        return accessToken;
    }

    public static void logout() {
        uid = null;
        accessToken = null;
    }

    public static void pay(Activity activity, PayOrderInfo info, String notifyUrl, IResponse<PayOrderInfo> response) {
        System.out.println("BDGameSDK.pay " + info.getCooperatorOrderSerial() + " " + info.getProductName() + " " + info.getTotalPriceCent() + " cents for " + info.getCpUid());
        String order = info.getCooperatorOrderSerial();
        if (uid == null || order == null || order.isEmpty() || info.getTotalPriceCent() <= 0) {
            response.onResponse(-31, uid == null ? "not logged in" : "invalid order", info);
        } else if (paid) {
            response.onResponse(0, "paid " + order + ": " + info.getTotalPriceCent() + " cents", info);
        } else {
            response.onResponse(-30, "pay cancelled", info);
        }
    }

    public static void showFloatView(Activity activity) {
        if (floatView != null) return;
        TextView view = new TextView(activity);
        view.setText("百度");
        view.setTag("BDGameSDKFloatView");
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view);
        floatView = view;
    }

    public static void closeFloatView(Activity activity) {
        if (floatView != null && floatView.getParent() != null) ((ViewGroup) floatView.getParent()).removeView(floatView);
        floatView = null;
    }

    public static void getAnnouncementInfo(Activity activity) {
        System.out.println("BDGameSDK: no announcement for app " + (setting == null ? "?" : setting.appId));
    }

    public static void onPause(Activity activity) {
        if (floatView != null) floatView.setVisibility(View.GONE);
    }

    public static void onResume(Activity activity) {
        if (floatView != null) floatView.setVisibility(View.VISIBLE);
    }

    public static void gameExit(Activity activity, final OnGameExitListener listener) {
        new AlertDialog.Builder(activity).setTitle("百度游戏").setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onGameExit();
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    /** Test only: the user switches account in the float window (fails when no one is signed in). */
    public static void switchAccount() {
        if (uid == null) {
            changeAccountListener.onResponse(-21, "not logged in", null);
            return;
        }
        accountNo++;
        signIn();
        changeAccountListener.onResponse(0, "account changed", null);
    }

    /** Test only: the server ends the session. */
    public static void expireSession() {
        logout();
        sessionListener.onResponse(0, "session invalid", null);
    }
}
