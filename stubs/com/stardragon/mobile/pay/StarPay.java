/*
 * Stand-in for StarPay, the publisher's pay SDK (sign-in, pay, float view), which is not in the
 * tree: the members the star channel calls. Sign-in answers an id, token and user name made from
 * the app; pay answers unpaid (cancel) unless a test sets paid, and a paid order is first notified
 * to the game's notify URL, as the pay platform does; the float view is a small view over the game.
 */
package com.stardragon.mobile.pay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.stardragon.mobile.pay.listener.ILoginListener;
import com.stardragon.mobile.pay.listener.IPayListener;
import com.xl.utils.ReqTask;

import java.util.HashMap;
import java.util.Map;

public class StarPay {

    /** Test only: what the user does at the next sign-in, "cancel" or "fail" (once); null signs in. */
    public static String nextLogin;
    /** Test only: the user completes the payment. */
    public static Boolean paid;

    private static StarPay instance;

    private boolean inited;
    private String account;
    private View floatView;

    public static StarPay getInstance() {
        if (instance == null) instance = new StarPay();
        return instance;
    }

    public void init(Activity activity) {
        inited = true;
    }

    public void login(Activity activity, ILoginListener listener) {
        String choice = nextLogin;
        nextLogin = null;
        if (!inited || "fail".equals(choice)) {
            listener.onLoginFail(inited ? "StarPay: sign-in failed" : "StarPay: not initialized");
        } else if ("cancel".equals(choice)) {
            listener.onLoginCancel();
        } else {
            account = Integer.toHexString(activity.getPackageName().hashCode());
            listener.onLoginSuccess("sd" + account, "tk" + Integer.toHexString(account.hashCode()), "player_" + account);
        }
    }

    public void pay(Activity activity, final String orderId, String productName, String productDesc, float price, String notifyUrl, final IPayListener listener) {
        System.out.println("StarPay.pay order " + orderId + ", " + productName + ", price " + price + ", account "
                + (account == null ? "not signed in" : "sd" + account) + (Boolean.TRUE.equals(paid) ? ": paid" : ": left unpaid"));
        if (account == null || orderId == null || orderId.isEmpty() || price <= 0) {
            listener.onPayFail("StarPay: invalid order");
        } else if (Boolean.TRUE.equals(paid)) {
            Map<String, String> params = new HashMap<>();
            params.put("cporderid", orderId);
            params.put("price", String.valueOf(price));
            params.put("uid", "sd" + account);
            new ReqTask(new ReqTask.Delegate() {
                @Override
                public void execute(String result) {
                    listener.onPaySuccess(orderId);
                }
            }, params, notifyUrl, "POST").execute();
        } else {
            listener.onPayCancel();
        }
    }

    public void showFloatView(Activity activity) {
        if (floatView == null) {
            TextView view = new TextView(activity);
            view.setText("Star");
            view.setTag("StarPayFloatView");
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view);
            floatView = view;
        }
        floatView.setVisibility(View.VISIBLE);
        System.out.println("StarPay: float view shown");
    }

    public void hideFloatView(Activity activity) {
        if (floatView != null) floatView.setVisibility(View.GONE);
        System.out.println("StarPay: float view hidden");
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }
}
