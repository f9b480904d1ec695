/*
 * Stand-in for the HMSAgent v4 wrapper around HMS Core (Huawei's sign-in, game, anti-addiction and
 * in-app purchase services, which are not served here). It plays the device's HMS Core with the
 * test account below. The sign-in answers an openid made from the account and the app, and a
 * session key; mainland HMS then reports the account's real-name check to the game's trial
 * process. The signed-in player's play time counts from the sign-in while the game is in front
 * (gameEnd, gameBegin), and the account's age with that time is its anti-addiction info. A product
 * costs a tenth of the number in its id (gem_60: 6.00, at least 1.00) in the currency of the
 * account's country; product details, like pay, need a Huawei ID on the device. The pay page is
 * closed unpaid unless a test sets Pay.paid; a paid purchase is signed with Pay.signingKey
 * (SHA256withRSA; left unsigned where no key is set) and stays owned until it is consumed.
 * Answers reach the handlers on the main thread, as HMS's do.
 */
package com.huawei.v4.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.games.AppPlayerInfo;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.v4.android.hms.agent.common.handle.CheckUpdateHandler;
import com.huawei.v4.android.hms.agent.common.handle.ConnectHandler;
import com.huawei.v4.android.hms.agent.game.handler.GetPlayerExtraInfoHandler;
import com.huawei.v4.android.hms.agent.game.handler.LoginHandler;
import com.huawei.v4.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.v4.android.hms.agent.pay.PaySignUtil;
import com.huawei.v4.android.hms.agent.pay.handler.CheckOrderHandler;
import com.huawei.v4.android.hms.agent.pay.handler.ConsumeProductHandler;
import com.huawei.v4.android.hms.agent.pay.handler.GetProductDetailsHandler;
import com.huawei.v4.android.hms.agent.pay.handler.PayHandler;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class HMSAgent {

    /** The Huawei ID signed in on the device; null: the player cancels the sign-in. */
    public static String account = "hw_tester";
    /** The birthday (yyyy-MM-dd) the account is real-name verified with; "": not verified. */
    public static String birthday = "1990-05-20";
    /** The account's country, whose currency the prices are in. */
    public static String country = "CN";
    /** The sign-in's authorisation has lapsed: the next sign-in answers 7014 while HMS asks the player again. */
    public static boolean authLapsed = false;

    static final int FAILED = -1, SIGN_IN_CANCELLED = 2012, AUTH_AGAIN = 7014;

    private static Application application;
    /** What HMS Core holds for the app; made at the first connect. */
    private static Session session;

    private static final class Session {
        /** The signed-in player, or null. */
        String openid;
        /** The player's play time before the running stretch, and when that began (-1: stopped). */
        long played, since = -1;
        /** Purchases paid and not consumed: data and signature. */
        final List<String[]> owned = new ArrayList<>();
        int purchases;
        AppPlayerInfo saved;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    /** HMS takes nothing from the base context here. */
    public static void attachBaseContext(Context base) {
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        post(() -> {
            if (session == null) session = new Session();
            handler.onConnect(0);
        });
    }

    /** HMS Core is up to date. */
    public static void checkUpdate(Activity activity, final CheckUpdateHandler handler) {
        post(() -> handler.onResult(0));
    }

    public static void destroy() {
        AntiAddiction.gameEnd(null);
    }

    /** The stand-in opens no HMS pages whose results would come back here. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static final class Game {

        public static class LoginData {
            public String openid;
            public String sessionkey;
        }

        private static final String FLOAT = "hms_float_window";

        public static void login(final LoginHandler handler, final boolean isHaiwai) {
            post(() -> {
                if (session == null) {
                    handler.onResult(FAILED, null);
                    return;
                }
                if (account == null) {
                    handler.onResult(SIGN_IN_CANCELLED, null);
                    return;
                }
                if (authLapsed) {
                    authLapsed = false;
                    handler.onResult(AUTH_AGAIN, null);
                    return;
                }
                LoginData data = new LoginData();
                data.openid = md5(account + "/" + application.getPackageName()).substring(0, 24);
                data.sessionkey = md5(data.openid + "/" + SystemClock.elapsedRealtime());
                if (!data.openid.equals(session.openid)) {
                    AntiAddiction.gameEnd(null);
                    session.openid = data.openid;
                    session.played = 0;
                }
                AntiAddiction.gameBegin(null, null);
                handler.onResult(0, data);
                if (!isHaiwai && Games.trialProcess != null) Games.trialProcess.onCheckRealNameResult(!birthday.isEmpty());
            });
        }

        /** The floating HMS button, over the game's content. */
        public static void showFloatWindow(Activity activity) {
            if (activity.getWindow().getDecorView().findViewWithTag(FLOAT) != null) return;
            TextView button = new TextView(activity);
            button.setTag(FLOAT);
            button.setText("HUAWEI");
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(0xCCCF0A2C);
            activity.addContentView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }

        public static void hideFloatWindow(Activity activity) {
            View button = activity.getWindow().getDecorView().findViewWithTag(FLOAT);
            if (button != null) ((ViewGroup) button.getParent()).removeView(button);
        }

        public static void savePlayerInfo(AppPlayerInfo info, final SaveInfoHandler handler) {
            final int code = session != null && session.openid != null ? 0 : FAILED;
            if (code == 0) session.saved = info;
            post(() -> handler.onResult(code));
        }

        /** The player info HMS holds for the signed-in player, or null. */
        public static AppPlayerInfo savedPlayerInfo() {
            return session == null ? null : session.saved;
        }
    }

    public static final class AntiAddiction {

        public static void getPlayerExtraInfo(Activity activity, final GetPlayerExtraInfoHandler handler) {
            post(() -> {
                if (session == null || session.openid == null || birthday.isEmpty()) {
                    handler.onResult(FAILED, null);
                    return;
                }
                int age = Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
                long played = session.played + (session.since >= 0 ? SystemClock.elapsedRealtime() - session.since : 0);
                handler.onResult(0, new PlayerExtraInfo(age >= 18, (int) (played / 60000)));
            });
        }

        public static void gameBegin(Activity activity, String playerId) {
            if (session != null && session.openid != null && session.since < 0) session.since = SystemClock.elapsedRealtime();
        }

        public static void gameEnd(Activity activity) {
            if (session == null || session.since < 0) return;
            session.played += SystemClock.elapsedRealtime() - session.since;
            session.since = -1;
        }
    }

    public static final class Pay {

        /** Only a test sets this: the player pays on the pay page (else the page is closed unpaid). */
        public static boolean paid = false;
        /** The key HMS signs purchase data with: a test sets the private half of the manifest's PublicKey. */
        public static PrivateKey signingKey;

        static final int CANCELLED = 60000, NOT_SIGNED_IN = 60050, OWNED = 60051, NOT_OWNED = 60052;

        public static void getProductDetails(final ProductInfoReq req, final GetProductDetailsHandler handler) {
            post(() -> {
                if (session == null || account == null) {
                    handler.onResult(NOT_SIGNED_IN, null);
                    return;
                }
                Currency currency = Currency.getInstance(new Locale("", country));
                String symbol = currency.getSymbol();
                for (Locale locale : Locale.getAvailableLocales()) {
                    if (locale.getCountry().equals(country) && currency.getSymbol(locale).length() < symbol.length()) {
                        symbol = currency.getSymbol(locale);
                    }
                }
                List<ProductInfo> products = new ArrayList<>();
                for (String id : req.getProductIds()) {
                    String digits = id.replaceAll("\\D", "");
                    double amount = Math.max(1, digits.isEmpty() ? 0 : Long.parseLong(digits) / 10.0);
                    String name = id.replace('_', ' ');
                    products.add(new ProductInfo(id, name, name + ", price type " + req.getPriceType(),
                            symbol + String.format(Locale.ROOT, "%.2f", amount), currency.getCurrencyCode()));
                }
                handler.onResult(0, new ProductInfoResult(products));
            });
        }

        public static void productPay(final PurchaseIntentReq req, final PayHandler handler) {
            post(() -> {
                if (session == null || account == null) {
                    handler.onResult(NOT_SIGNED_IN, null);
                    return;
                }
                for (String[] owned : session.owned) {
                    if (req.getProductId().equals(JsonParser.parseString(owned[0]).getAsJsonObject().get("productId").getAsString())) {
                        handler.onResult(OWNED, null);
                        return;
                    }
                }
                if (!paid) {
                    handler.onResult(CANCELLED, null);
                    return;
                }
                long time = System.currentTimeMillis();
                String token = md5(account + "/" + req.getProductId() + "/" + time + "/" + ++session.purchases);
                JsonObject data = new JsonObject();
                data.addProperty("orderId", "HW" + time + token.substring(0, 8));
                data.addProperty("packageName", application.getPackageName());
                data.addProperty("productId", req.getProductId());
                data.addProperty("developerPayload", req.getDeveloperPayload());
                data.addProperty("purchaseTime", time);
                data.addProperty("purchaseToken", token);
                data.addProperty("purchaseState", 0);
                String json = data.toString();
                String signature = sign(json);
                session.owned.add(new String[]{json, signature});
                handler.onResult(0, new PurchaseResultInfo(json, signature));
            });
        }

        public static void checkOrder(final CheckOrderHandler handler) {
            post(() -> {
                if (session == null || account == null) {
                    handler.onResult(NOT_SIGNED_IN, null);
                    return;
                }
                List<String> data = new ArrayList<>();
                List<String> signatures = new ArrayList<>();
                for (String[] owned : session.owned) {
                    data.add(owned[0]);
                    signatures.add(owned[1]);
                }
                handler.onResult(0, new OwnedPurchasesResult(data, signatures));
            });
        }

        public static void consumeProduct(final String purchaseToken, final ConsumeProductHandler handler) {
            post(() -> {
                for (Iterator<String[]> it = session == null ? null : session.owned.iterator(); it != null && it.hasNext(); ) {
                    String[] owned = it.next();
                    if (JsonParser.parseString(owned[0]).getAsJsonObject().get("purchaseToken").getAsString().equals(purchaseToken)) {
                        it.remove();
                        handler.onResult(0, new ConsumeOwnedPurchaseResult(owned[0]));
                        return;
                    }
                }
                handler.onResult(NOT_OWNED, null);
            });
        }

        private static String sign(String data) {
            if (signingKey == null) return "";
            try {
                Signature signature = Signature.getInstance(PaySignUtil.ALGORITHM);
                signature.initSign(signingKey);
                signature.update(data.getBytes(StandardCharsets.UTF_8));
                return Base64.getEncoder().encodeToString(signature.sign());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
