/*
 * Stand-in for the rebate-agent (Lingliu) channel SDK of the changmeng build: launch init, SDK init,
 * sign-in, sign-out, pay (with the channel server's notify to the game server), role report, exit
 * box and the activity lifecycle hooks. Results go to the SdkCallBack the game registered, with the
 * states the game tests ("0" success, "2" signed out). Pay answers unpaid unless a test sets paid.
 */
package com.rebate.agent.aidl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.rebate.agent.othersdk.ExitCallBack;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class LingliuSdk {

    /** The SDK's launch screen and its init handshake take this long (ms) before they answer. */
    static final long ANSWER_MILLIS = 500;

    /** What the player does at the next sign-in screen: null signs in, "cancel" or "fail"; tests set it. */
    public static String nextLogin;
    /** Whether the player pays at the pay screen; only tests set it. */
    public static Boolean paid = false;

    private static LingliuSdk instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private SdkCallBack callback;
    private String gameKey;
    private String uid;
    private String cuid;
    /** The role reports received (outInGame), in order. */
    public final List<String> roles = new ArrayList<>();

    public static LingliuSdk getInstance(Activity activity) {
        if (instance == null) instance = new LingliuSdk();
        return instance;
    }

    public void outInitLaunch(Activity activity, boolean flag, final CallBackListener listener) {
        final int orientation = activity.getResources().getConfiguration().orientation;
        // the SDK shows its launch screen, then answers; it brings its own exit box
        main.postDelayed(() -> listener.callback(orientation, true), ANSWER_MILLIS);
    }

    public void callBack(SdkCallBack callback, String gameKey) {
        this.callback = callback;
        this.gameKey = gameKey;
    }

    public void init(String channelId, String gameId, String gameKey, String gameName) {
        final boolean ok = notEmpty(channelId) && notEmpty(gameId) && notEmpty(gameKey) && gameKey.equals(this.gameKey);
        main.postDelayed(() -> callback.initback(ok ? "0" : "-1"), ANSWER_MILLIS);
    }

    public void login(Activity activity, String account, String gameKey) {
        String answer = nextLogin;
        nextLogin = null;
        if (answer != null || !notEmpty(gameKey)) {
            callback.loginback("", "", "1", answer != null ? answer : "no game key");
            return;
        }
        String seed = gameKey + "|" + activity.getPackageName() + "|" + account;
        cuid = "cm" + md5(seed).substring(0, 10);
        uid = "ll" + md5(cuid + "|" + gameKey).substring(0, 16);
        callback.loginback(uid, cuid, "0", "");
    }

    public void outLogout(Activity activity) {
        String was = uid;
        uid = null;
        callback.loginback(was == null ? "" : was, cuid == null ? "" : cuid, "2", "logout");
    }

    public void pay(Activity activity, final String orderId, final String notifyUrl, final String price,
                    String productName, final String productId, String gameKey) {
        if (!Boolean.TRUE.equals(paid) || uid == null) {
            callback.payback(uid == null ? "not signed in" : "unpaid", "1", price, "", orderId, productId);
            return;
        }
        final String orderNo = "LL" + md5(orderId + "|" + price).substring(0, 14);
        final String form = "orderNo=" + enc(orderNo) + "&outOrderNo=" + enc(orderId) + "&money=" + enc(price)
                + "&productId=" + enc(productId) + "&uid=" + enc(cuid)
                + "&sign=" + md5(orderNo + orderId + price + gameKey);
        // the channel's server notifies the game server, then the SDK answers the app
        // (Game.settle waits for threads named ReqTask*)
        new Thread(() -> {
            post(notifyUrl, form);
            main.post(() -> callback.payback("支付成功", "0", price, orderNo, orderId, productId));
        }, "ReqTask-LingliuNotify").start();
    }

    public void outInGame(String roleJson) {
        roles.add(roleJson);
    }

    public void outQuitCallBack(Activity activity, final ExitCallBack exitCallBack) {
        new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", (d, w) -> exitCallBack.callback(true))
                .setNegativeButton("取消", (d, w) -> exitCallBack.callback(false))
                .show();
    }

    public void outQuit(Activity activity) {
        uid = null;
    }

    public void outOnCreate(Activity activity) {
    }

    public void outOnStart(Activity activity) {
    }

    public void outRestart(Activity activity) {
    }

    public void outOnResume(Activity activity) {
    }

    public void outOnPause(Activity activity) {
    }

    public void outOnStop(Activity activity) {
    }

    public void outDestroy(Activity activity) {
    }

    public void outNewIntent(Activity activity, Intent intent) {
    }

    public void outActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    private static void post(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            c.getInputStream().readAllBytes();
            c.disconnect();
        } catch (Exception e) {
            System.out.println("LingliuSdk notify failed: " + e);
        }
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
