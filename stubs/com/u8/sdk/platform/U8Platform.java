/*
 * Stand-in for the U8 platform SDK (com.u8.sdk), a sign-in and billing service that can't be had
 * here: init, sign-in (a user id and token made from the app; the user may fail it or switch to
 * another account), sign-out, pay, role data and exit. Pay answers cancelled (unpaid) unless a
 * test sets paid; a paid order is first notified to the order's notify URL, as the pay platform
 * does. The channel has no exit screen of its own, so exit hands back to the game. Answers reach
 * the game's listener on the main thread, with the codes in U8InitListener.
 */
package com.u8.sdk.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.u8.sdk.PayParams;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.verify.UToken;
import com.xl.utils.ReqTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class U8Platform {

    /** Test only: what the user does at the next sign-in, "fail" or "switch" (to another account), once; null signs in. */
    public static String nextLogin;
    /** Test only: the user completes the payment. */
    public static boolean paid;
    /** The role data the game reported, in order. */
    public static final List<UserExtraData> submitted = new ArrayList<>();

    private static U8Platform instance;

    private U8InitListener listener;
    private String app;
    private int accounts;
    private UToken user;

    public static U8Platform getInstance() {
        if (instance == null) instance = new U8Platform();
        return instance;
    }

    public void init(Activity activity, final U8InitListener listener) {
        this.listener = listener;
        app = activity.getPackageName();
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onInitResult(1, "init success");
            }
        });
    }

    public void login(Activity activity) {
        final String choice = nextLogin;
        nextLogin = null;
        final boolean switched = "switch".equals(choice) && user != null;
        if (!"fail".equals(choice)) {
            if (switched || user == null) accounts++;
            String uid = "u8" + Math.abs((app + ":" + accounts).hashCode());
            user = new UToken(uid, Integer.toHexString((uid + ":" + app).hashCode()));
        }
        final UToken token = user;
        answer(new Runnable() {
            @Override
            public void run() {
                if ("fail".equals(choice)) listener.onLoginResult(5, null);
                else if (switched) listener.onSwitchAccount(token);
                else listener.onLoginResult(4, token);
            }
        });
    }

    public void logout() {
        user = null;
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onLogout();
            }
        });
    }

    public void pay(Activity activity, final PayParams params) {
        System.out.println("U8Platform.pay " + params);
        if (user == null || params.getPrice() <= 0) {
            answer(new Runnable() {
                @Override
                public void run() {
                    listener.onPayResult(11, user == null ? "not signed in" : "invalid price");
                }
            });
        } else if (paid) {
            Map<String, String> notify = new HashMap<>();
            notify.put("cporderid", params.getExtension());
            notify.put("price", String.valueOf(params.getPrice()));
            notify.put("uid", user.getUserID());
            new ReqTask(new ReqTask.Delegate() {
                @Override
                public void execute(String result) {
                    listener.onPayResult(10, "paid " + params.getExtension());
                }
            }, notify, params.getPayNotifyUrl(), "POST").execute();
        } else {
            answer(new Runnable() {
                @Override
                public void run() {
                    listener.onPayResult(33, "cancelled " + params.getExtension());
                }
            });
        }
    }

    public void submitExtraData(UserExtraData data) {
        submitted.add(data);
        System.out.println("U8Platform.submitExtraData " + data);
    }

    public void exitSDK(final U8ExitListener exitListener) {
        answer(new Runnable() {
            @Override
            public void run() {
                exitListener.onGameExit();
            }
        });
    }

    private static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
