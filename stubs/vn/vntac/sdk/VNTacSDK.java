/*
 * Stand-in for the vntac SDK (VNTAC account sign-in, its dashboard and Google Play billing through
 * it), which is not served: the members the vntac channel calls. Sign-in opens a session for the
 * device's account (user id and token made from the app); checkSessionUser answers it, or a failure
 * once the token was cleared. Billing answers unpaid unless a test sets paid.
 */
package vn.vntac.sdk;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;

import vn.vntac.sdk.listener.OnDashboardListener;
import vn.vntac.sdk.listener.OnLoginListener;
import vn.vntac.sdk.listener.OnPaymentListener;
import vn.vntac.sdk.model.User;
import vn.vntac.sdk.util.SharePreferencesManager;

public class VNTacSDK {

    /** Test only: the user completes the payment. */
    public static Boolean paid;

    private final SharedPreferences prefs;
    private String publicKey;
    private OnLoginListener loginListener;

    public VNTacSDK(Activity activity) {
        prefs = activity.getSharedPreferences(SharePreferencesManager.FILE, Activity.MODE_PRIVATE);
    }

    public void initInAppBilling(String publicKey) {
        this.publicKey = publicKey;
    }

    /** The SDK's sign-in screen: the device's account signs in, and the listener hears of it. */
    public void login(Activity activity, OnLoginListener listener) {
        loginListener = listener;
        int id = activity.getPackageName().hashCode() & 0x7fffffff;
        prefs.edit().putInt("user_id", id).putString("access_token", "vt" + Integer.toHexString(id * 31 + 7)).commit();
        checkSessionUser();
    }

    public void checkSessionUser() {
        String token = prefs.getString("access_token", "");
        if (token.isEmpty()) loginListener.onResponse(false, "session expired", "", 0, null);
        else loginListener.onResponse(true, "ok", token, 3600, new User(prefs.getInt("user_id", 0)));
    }

    /** The SDK's floating dashboard button; nothing here opens it. */
    public void setViewMainDashboard(Activity activity, FragmentManager manager, OnDashboardListener listener) {
    }

    public void inAppBilling(String productId, int serverId, String productName, String orderId, OnPaymentListener listener) {
        System.out.println("VNTacSDK.inAppBilling " + productId + " server " + serverId + " order " + orderId);
        if (publicKey == null || prefs.getString("access_token", "").isEmpty()) listener.onResponse(false, "not signed in");
        else if (Boolean.TRUE.equals(paid)) listener.onResponse(true, "purchased " + productId);
        else listener.onResponse(false, "purchase cancelled");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }
}
