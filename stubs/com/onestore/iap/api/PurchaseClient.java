/*
 * Stand-in for ONE store IAP's purchase client, API v5 (the ONE store IAP SDK is not served here).
 * The ONE store service connects a moment (100 ms) after connect(); until then and after
 * terminate() the calls answer that the service is unavailable. It lists the products asked for,
 * priced in won from the number in the id (gem_60: 6000); its purchase screen opens for a result,
 * which handlePurchaseData reads: cancelled or unpaid (unless a test sets `paid`) answers
 * RESULT_USER_CANCELED, else a purchase signed with the app's key, owned until consumed. Results
 * reach the listeners on the main thread.
 */
package com.onestore.iap.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class PurchaseClient {

    /** Set by tests only: the buyer then pays on the ONE store purchase screen. */
    public static boolean paid = false;

    /** The account's purchases that are not consumed yet. */
    static final List<PurchaseData> owned = new ArrayList<>();

    private final Context context;
    private final String publicKey;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connected;
    private PurchaseFlowListener purchaseFlow;

    public interface ErrorListener {
        void onError(IapResult result);

        void onErrorRemoteException();

        void onErrorSecurityException();

        void onErrorNeedUpdateException();
    }

    public interface ServiceConnectionListener {
        void onConnected();

        void onDisconnected();

        void onErrorNeedUpdateException();
    }

    public interface QueryProductsListener extends ErrorListener {
        void onSuccess(List<ProductDetail> productDetails);
    }

    public interface BillingSupportedListener extends ErrorListener {
        void onSuccess();
    }

    public interface PurchaseFlowListener extends ErrorListener {
        void onSuccess(PurchaseData purchaseData);
    }

    public interface QueryPurchaseListener extends ErrorListener {
        void onSuccess(List<PurchaseData> purchaseDataList, String productType);
    }

    public interface ConsumeListener extends ErrorListener {
        void onSuccess(PurchaseData purchaseData);
    }

    public PurchaseClient(Context context, String base64PublicKey) {
        this.context = context;
        this.publicKey = base64PublicKey;
    }

    public void connect(final ServiceConnectionListener listener) {
        main.postDelayed(() -> {
            connected = true;
            listener.onConnected();
        }, 100);
    }

    public void terminate() {
        connected = false;
    }

    public static void launchUpdateOrInstallFlow(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("onestore://common/product/0000000000")));
    }

    public void queryProductsAsync(int apiVersion, ArrayList<String> productIds, String productType, final QueryProductsListener listener) {
        final List<ProductDetail> details = new ArrayList<>();
        for (String id : productIds) {
            String digits = id.replaceAll("[^0-9]", "");
            details.add(new ProductDetail(id, String.valueOf(digits.isEmpty() ? 1000 : Long.parseLong(digits) * 100)));
        }
        answer(listener, () -> listener.onSuccess(details));
    }

    public void isBillingSupportedAsync(int apiVersion, final BillingSupportedListener listener) {
        answer(listener, listener::onSuccess);
    }

    public void launchPurchaseFlowAsync(int apiVersion, Activity activity, int requestCode, String productId, String productName,
                                        String productType, String developerPayload, String gameUserId, boolean promotionApplicable,
                                        PurchaseFlowListener listener) {
        if (!connected) {
            answer(listener, null);
            return;
        }
        purchaseFlow = listener;
        activity.startActivityForResult(new Intent("com.onestore.iap.PURCHASE").setPackage("com.onestore.iap")
                .putExtra("productId", productId).putExtra("productType", productType)
                .putExtra("developerPayload", developerPayload), requestCode);
    }

    /** Reads the purchase screen's answer (null: cancelled); true if it was the screen's. */
    public boolean handlePurchaseData(Intent data) {
        final PurchaseFlowListener listener = purchaseFlow;
        purchaseFlow = null;
        if (listener == null) return false;
        if (data == null || data.getStringExtra("productId") == null || !paid) {
            main.post(() -> listener.onError(IapResult.RESULT_USER_CANCELED));
            return true;
        }
        long time = System.currentTimeMillis();
        String orderId = "ONESTORE7_" + hash(data.getStringExtra("productId") + " " + time + " " + owned.size()).substring(0, 20);
        String json = "{\"orderId\":\"" + orderId + "\",\"packageName\":\"" + context.getPackageName() + "\",\"productId\":\""
                + data.getStringExtra("productId") + "\",\"purchaseTime\":" + time + ",\"purchaseId\":\"" + orderId.substring(10)
                + "\",\"developerPayload\":\"" + data.getStringExtra("developerPayload") + "\",\"purchaseState\":0}";
        final PurchaseData purchase = new PurchaseData(json, Base64.encodeToString(hash(publicKey + json).getBytes(), Base64.NO_WRAP),
                data.getStringExtra("productType"));
        synchronized (owned) {
            owned.add(purchase);
        }
        main.post(() -> listener.onSuccess(purchase));
        return true;
    }

    public void queryPurchasesAsync(int apiVersion, final String productType, final QueryPurchaseListener listener) {
        final List<PurchaseData> list = new ArrayList<>();
        synchronized (owned) {
            for (PurchaseData p : owned) if (p.productType.equals(productType)) list.add(p);
        }
        answer(listener, () -> listener.onSuccess(list, productType));
    }

    public void consumeAsync(int apiVersion, final PurchaseData purchaseData, final ConsumeListener listener) {
        boolean removed;
        synchronized (owned) {
            removed = owned.remove(purchaseData);
        }
        if (removed) answer(listener, () -> listener.onSuccess(purchaseData));
        else main.post(() -> listener.onError(IapResult.RESULT_ITEM_NOT_OWNED));
    }

    /** The answer on the main thread once the service is connected, else "service unavailable". */
    private void answer(final ErrorListener listener, final Runnable success) {
        main.post(() -> {
            if (connected && success != null) success.run();
            else listener.onError(IapResult.RESULT_SERVICE_UNAVAILABLE);
        });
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
