/*
 * Stand-in for Google Play Billing, as the project's billing wrapper (com.drameno.util, a helper
 * around the Play Billing client, kept out of the tree) offers it. It lists the products it is
 * asked for, with a price made from the product id; it keeps the account's unconsumed purchases
 * until they are consumed. A purchase answers unpaid (the buyer closes the sheet: response code 1,
 * USER_CANCELED) unless a test sets `paid`; a product never listed answers code 4
 * (ITEM_UNAVAILABLE). Results reach the listeners on the main thread, as Play's do; the owned
 * purchases are read on the caller's thread.
 */
package com.drameno.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class GoogleBillingUtil {

    public enum GoogleBillingListenerTag { QUERY, PURCHASE, SETUP }

    /** Set by tests only: the buyer then pays on the Play sheet. */
    public static boolean paid = false;

    /** The account's purchases that are not consumed yet. */
    static final List<Purchase> owned = new ArrayList<>();

    private static GoogleBillingUtil instance;
    private static String[] inAppSkus;
    private static String[] subsSkus;

    private final Map<Activity, OnGoogleBillingListener> listeners = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private interface Call {
        void on(OnGoogleBillingListener listener, boolean isSelf);
    }

    public static GoogleBillingUtil getInstance() {
        if (instance == null) instance = new GoogleBillingUtil();
        return instance;
    }

    public static void isDebug(boolean debug) {
        Log.i("GoogleBillingUtil", "debug " + debug);
    }

    public static void setSkus(String[] inApp, String[] subs) {
        inAppSkus = inApp;
        subsSkus = subs;
    }

    /** Connects to the billing service: the listeners hear of it once connected. */
    public GoogleBillingUtil build(Activity activity) {
        post(activity, (l, self) -> l.onSetupSuccess(self));
        return this;
    }

    public GoogleBillingUtil addOnGoogleBillingListener(Activity activity, OnGoogleBillingListener listener) {
        synchronized (listeners) {
            listeners.put(activity, listener);
        }
        return this;
    }

    public void onDestroy(Activity activity) {
        synchronized (listeners) {
            listeners.remove(activity);
        }
    }

    /** The in-app products set by setSkus, each priced from the number in its id (gem_60: $5.99). */
    public void queryInventoryInApp(Activity activity) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : list(inAppSkus)) {
            String digits = sku.replaceAll("[^0-9]", "");
            double price = digits.isEmpty() ? 0.99 : Math.max(0.99, Long.parseLong(digits) / 10.0 - 0.01);
            details.add(new SkuDetails(sku, String.format(Locale.US, "$%.2f", price), "USD"));
        }
        post(activity, (l, self) -> l.onQuerySuccess("inapp", details, self));
    }

    public void purchaseInApp(final Activity activity, final String sku) {
        if (!list(inAppSkus).contains(sku)) {
            post(activity, (l, self) -> l.onFail(GoogleBillingListenerTag.PURCHASE, 4, self));
        } else if (!paid) {
            post(activity, (l, self) -> l.onFail(GoogleBillingListenerTag.PURCHASE, 1, self));
        } else {
            long time = System.currentTimeMillis();
            String token = hash("token " + activity.getPackageName() + " " + sku + " " + time + " " + owned.size());
            String json = "{\"orderId\":\"GPA." + token.substring(0, 16) + "\",\"packageName\":\"" + activity.getPackageName()
                    + "\",\"productId\":\"" + sku + "\",\"purchaseTime\":" + time + ",\"purchaseState\":0,\"purchaseToken\":\"" + token + "\"}";
            final Purchase purchase = new Purchase(json, Base64.encodeToString(hash(json).getBytes(), Base64.NO_WRAP));
            synchronized (owned) {
                owned.add(purchase);
            }
            post(activity, (l, self) -> l.onPurchaseSuccess(purchase, self));
        }
    }

    /** The account's unconsumed purchases, told to the listeners at once (on this thread). */
    public List<Purchase> queryPurchasesInApp(Activity activity) {
        List<Purchase> purchases;
        synchronized (owned) {
            purchases = new ArrayList<>(owned);
        }
        for (Map.Entry<Activity, OnGoogleBillingListener> e : listeners()) {
            if (purchases.isEmpty()) e.getValue().onRecheckEmpty();
            for (int i = 0; i < purchases.size(); i++) {
                e.getValue().onRecheck(purchases.get(i), e.getKey() == activity, i + 1, purchases.size());
            }
        }
        return purchases;
    }

    public void consumeAsync(Activity activity, final String purchaseToken) {
        synchronized (owned) {
            for (Purchase p : owned) {
                if (p.getPurchaseToken().equals(purchaseToken)) {
                    owned.remove(p);
                    post(activity, (l, self) -> l.onConsumeSuccess(purchaseToken, self));
                    return;
                }
            }
        }
        Log.i("GoogleBillingUtil", "consume: no purchase with token " + purchaseToken);
    }

    /** "inapp" or "subs" as the purchase's product was set by setSkus; null if neither. */
    public String getSkuType(Purchase purchase) {
        String sku;
        try {
            sku = new JSONObject(purchase.getOriginalJson()).optString("productId");
        } catch (Exception e) {
            return null;
        }
        return list(inAppSkus).contains(sku) ? "inapp" : list(subsSkus).contains(sku) ? "subs" : null;
    }

    private void post(final Activity activity, final Call call) {
        main.post(() -> {
            for (Map.Entry<Activity, OnGoogleBillingListener> e : listeners()) call.on(e.getValue(), e.getKey() == activity);
        });
    }

    private List<Map.Entry<Activity, OnGoogleBillingListener>> listeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners.entrySet());
        }
    }

    private static List<String> list(String[] skus) {
        return skus == null ? new ArrayList<>() : Arrays.asList(skus);
    }

    private static String hash(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
