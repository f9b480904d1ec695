/*
 * Stand-in for the 185 game SDK (com.sdk185), a sign-in and billing service that can't be had
 * here: init, sign-in (a user name and token made from the app), sign-out, and buy, which opens its
 * pay page (SDK185PayActivity) that the user leaves unpaid; the SDK gives no pay answer. Answers
 * reach the callback on the main thread.
 */
package com.sdk185.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sdk185.utl.LoginCallback;

public class SDK185Utl {

    /** Test only: the next sign-in fails (once). */
    public static boolean nextLoginFails;

    private static SDK185Utl instance;

    private String app;
    private String user;

    public static SDK185Utl getIntence() {
        if (instance == null) instance = new SDK185Utl();
        return instance;
    }

    public void init(Context context) {
        app = context.getPackageName();
    }

    public void login(Activity activity, final LoginCallback callback) {
        final boolean fails = nextLoginFails || app == null;
        final String why = app == null ? "185: not initialised" : "185: sign-in failed";
        nextLoginFails = false;
        if (!fails) user = "u185_" + Integer.toHexString(app.hashCode());
        final String name = user;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fails) callback.fail(why);
                else callback.success("t" + Integer.toHexString((name + ":" + app).hashCode()), name);
            }
        });
    }

    public void loginout(Activity activity) {
        user = null;
    }

    public void buy(Activity activity, String openid, String count, String price, String roleName, String roleId,
                    String productId, String cpOrderId, String extra1, String extra2) {
        String order = "SDK185.buy " + count + " x " + productId + " for " + price + ", order " + cpOrderId
                + " (" + roleName + ", " + (user == null ? "not signed in" : user) + ")";
        System.out.println(order + ": pay page opened");
        activity.startActivity(new Intent(activity, SDK185PayActivity.class).putExtra("order", order));
    }
}
