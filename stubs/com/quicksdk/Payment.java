/* Stand-in for QuickSDK (com.quicksdk), a sign-in and billing service that can't be had here. */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/** Billing: the user leaves the payment (unpaid) unless a test sets paid. */
public class Payment {
    private static Payment instance;

    public static boolean paid = false;
    /** The last order the game paid. */
    public static OrderInfo order;

    public static Payment getInstance() {
        if (instance == null) instance = new Payment();
        return instance;
    }

    public void pay(Activity activity, final OrderInfo orderInfo, GameRoleInfo roleInfo) {
        order = orderInfo;
        System.out.println("QuickSDK.pay " + orderInfo.getCount() + " x " + orderInfo.getGoodsName() + " for " + orderInfo.getAmount());
        QuickSDK.answer(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    QuickSDK.getInstance().payNotifier.onSuccess("qk-" + orderInfo.getCpOrderID(), orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
                } else {
                    QuickSDK.getInstance().payNotifier.onCancel(orderInfo.getCpOrderID());
                }
            }
        });
    }
}
