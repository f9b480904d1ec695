/*
 * Stand-in for Baidu OneSDK (com.baidu.mgame.onesdk, not served by any registry): the overseas
 * sign-in and pay service. Each result reaches the OneSDKListener on the main thread as a code:
 * 1/2 init done/failed (appKey and appSecret are needed); 11 login {uid, token}, 12 login failed,
 * 13 login cancelled; 21/22 logout done/failed; 31 paid {gameTradeNo, productId}, 33 no such
 * product, 34 not logged in, 35 amount not the product's price, 42 pay cancelled; 45 product
 * details [{ProductNo, Price, MicrosPrice, Currency}] of the ids the store has, 46 not initialised.
 * Guest login gives this device's player; Facebook login asks the user first (the SDK's dialog).
 * Pay answers 42 (the buyer does not pay) unless test code sets paid; OneSDK's server tells the
 * game server of a paid order at the test app's notify URL, NOTIFY_MILLIS after the payment.
 */
package com.baidu.mgame.onesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.baidu.mgame.onesdk.callbacks.OneSDKListener;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One shared instance keeps the keys, the signed-in uid and the last submitted role across calls.
 * Init stores the keys, and callFunction sends each named function to its handler. Results reach
 * the listener through answer, which is posted to the main looper and reads the listener only when
 * it runs, so setListener must come before the first call. A paid order also posts a signed form,
 * carrying the role's roleId and roleCTime, to the notify URL after a delay; a failed post is only
 * printed. The lifecycle hooks have empty bodies.
 */
public class OneSDK {

    /** Set by test code only: the buyer pays. */
    public static Boolean paid;

    /** The test app's console: where OneSDK's server notifies paid orders, and the store's products (id, micros, currency). */
    private static final String NOTIFY_URL = "http://127.0.0.1:18721/auth/one/notify.php";
    private static final long NOTIFY_MILLIS = 500;
    private static final String[][] STORE = {{"gem_60", "990000", "USD"}, {"gem_300", "4990000", "USD"}};

    private static final List<String> FUNCTIONS = Arrays.asList("openLogin", "logout", "getProductDetails", "extendInfoSubmit", "pay", "getSdkChannel");

    private static OneSDK instance;

    private OneSDKListener listener;
    private Activity activity;
    private String appKey;
    private String appSecret;
    private String uid;
    private Map<?, ?> role = new HashMap<>();

    public static OneSDK getInstance() {
        if (instance == null) instance = new OneSDK();
        return instance;
    }

    public void setListener(OneSDKListener listener) {
        this.listener = listener;
    }

    public void init(Activity activity, Map<String, String> data) {
        this.activity = activity;
        String key = data.get("appKey");
        String secret = data.get("appSecret");
        boolean ok = key != null && !key.isEmpty() && secret != null && !secret.isEmpty();
        if (ok) {
            appKey = key;
            appSecret = secret;
        }
        answer(ok ? 1 : 2, ok ? "init success" : "appKey and appSecret are needed");
    }

    public boolean isSupportFunction(String name) {
        return FUNCTIONS.contains(name);
    }

    public void callFunction(String name) {
        callFunction(name, new HashMap<String, String>());
    }

    public void callFunction(String name, Map params) {
        switch (name) {
            case "openLogin":
                login(String.valueOf(params.get("loginType")));
                break;
            case "logout":
                answer(uid == null ? 22 : 21, uid == null ? "not logged in" : "logout success");
                uid = null;
                break;
            case "getProductDetails":
                products(String.valueOf(params.get("productId")));
                break;
            case "extendInfoSubmit":
                role = new HashMap<Object, Object>(params);
                break;
            case "pay":
                pay(params);
                break;
            default:
                break;
        }
    }

    public String callStringFunction(String name) {
        return name.equals("getSdkChannel") && appKey != null ? "googleplay_" + appKey : "";
    }

    private void login(final String type) {
        if (appKey == null) {
            answer(12, "not initialised");
        } else if (type.equals("1")) {
            signedIn("guest");
        } else if (type.equals("2")) {
            new AlertDialog.Builder(activity).setTitle("Facebook").setMessage("Log in with Facebook?").setCancelable(false)
                    .setPositiveButton("Continue", (d, w) -> signedIn("facebook"))
                    .setNegativeButton("Cancel", (d, w) -> answer(13, "login cancelled")).show();
        } else {
            answer(12, "no login type " + type);
        }
    }

    private void signedIn(String account) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        uid = account.charAt(0) + md5(appKey + ":" + account + ":" + androidId).substring(0, 12);
        answer(11, json("uid", uid, "token", md5(uid + ":" + appSecret)).toString());
    }

    private void products(String ids) {
        if (appKey == null) {
            answer(46, "not initialised");
            return;
        }
        JSONArray details = new JSONArray();
        for (String id : ids.split("\\|")) {
            String[] product = product(id);
            if (product == null) continue;
            String price = Currency.getInstance(product[2]).getSymbol(Locale.US)
                    + String.format(Locale.US, "%.2f", Long.parseLong(product[1]) / 1e6);
            details.put(json("ProductNo", id, "Price", price, "MicrosPrice", product[1], "Currency", product[2]));
        }
        answer(45, details.toString());
    }

    private void pay(Map<?, ?> order) {
        final String orderNo = String.valueOf(order.get("orderNo"));
        final String money = String.valueOf(order.get("money"));
        String[] product = product(String.valueOf(order.get("productId")));
        if (uid == null) {
            answer(34, "not logged in");
        } else if (product == null) {
            answer(33, "no product " + order.get("productId"));
        } else if (!String.valueOf(Long.parseLong(product[1]) / 10000).equals(money)) {
            answer(35, "amount " + money + " is not the price of " + product[0]);
        } else if (!Boolean.TRUE.equals(paid)) {
            answer(42, "pay cancelled");
        } else {
            answer(31, json("gameTradeNo", orderNo, "productId", product[0]).toString());
            final String notify = "orderid=" + enc(orderNo) + "&productId=" + enc(product[0]) + "&money=" + money
                    + "&uid=" + enc(uid) + "&roleId=" + enc(role.get("roleId")) + "&roleCTime=" + enc(role.get("roleCTime"))
                    + "&sign=" + md5(orderNo + money + appSecret);
            new Handler(Looper.getMainLooper()).postDelayed(() -> post(NOTIFY_URL, notify), NOTIFY_MILLIS);
        }
    }

    private static String[] product(String id) {
        for (String[] product : STORE) if (product[0].equals(id)) return product;
        return null;
    }

    /** OneSDK's server to the game server (done inline: the app does not wait for it). */
    private static void post(String url, String form) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            conn.getInputStream().readAllBytes();
            conn.disconnect();
        } catch (Exception e) {
            System.out.println("OneSDK: notify failed: " + e);
        }
    }

    private void answer(final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onCallBack(code, msg));
    }

    private static JSONObject json(String... pairs) {
        JSONObject obj = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) obj.put(pairs[i], pairs[i + 1]);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return obj;
    }

    private static String enc(Object value) {
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }

    private static String md5(String text) {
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

    public void onResume() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onBackPressed() {
    }
}
