/*
 * Stand-in for the vivo union SDK (com.vivo.unionsdk.open), vivo's sign-in and billing, which can't
 * be had here: the members the vivo channel calls. Sign-in answers an open id and token made from
 * the app id and the app; pay answers unpaid (-1) unless a test sets paid, and a paid order is
 * notified to the order's notify URL, as vivo's pay platform does; the paid orders whose completion
 * the game has not reported are handed to the missed-order handler at sign-in and when queried.
 * The exit prompt is a dialog.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.xl.utils.ReqTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VivoUnionSDK {

    /** Test only: the user closes the next sign-in screen (once). */
    public static boolean userCancels;
    /** Test only: the user completes the payment. */
    public static boolean paid;
    /** Test only: a paid order's result does not reach the app (-100). */
    public static boolean resultUnknown;
    /** Paid orders not reported complete yet (vivo keeps them for the account). */
    public static final List<OrderResultInfo> missed = new ArrayList<>();
    /** The transaction numbers the game reported complete. */
    public static final List<String> completed = new ArrayList<>();
    /** The last order paid and the last role reported. */
    public static VivoPayInfo lastPay;
    public static VivoRoleInfo role;

    private static String appId;
    private static String account;
    private static VivoAccountCallback accountCallback;
    private static MissOrderEventHandler missOrderHandler;

    public static void initSdk(Context context, String id, boolean debug) {
        appId = id;
        System.out.println("VivoUnionSDK.initSdk appId=" + id + " debug=" + debug);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderHandler = handler;
    }

    public static void login(Activity activity) {
        if (accountCallback == null) return;
        if (userCancels) {
            userCancels = false;
            accountCallback.onVivoAccountLoginCancel();
            return;
        }
        account = "vivo" + Integer.toHexString((appId + activity.getPackageName()).hashCode());
        accountCallback.onVivoAccountLogin("player_" + account, account, UUID.nameUUIDFromBytes((account + ":" + appId).getBytes()).toString());
        handMissed(account);
    }

    /** The user signs out in the SDK's account screen. */
    public static void userLogsOut() {
        if (account == null || accountCallback == null) return;
        account = null;
        accountCallback.onVivoAccountLogout(0);
    }

    public static void payV2(Activity activity, VivoPayInfo info, final VivoPayCallback callback) {
        lastPay = info;
        System.out.println("VivoUnionSDK.payV2 " + info);
        final Map<String, String> order = info.fields;
        if (account == null || order.get("vivoSignature") == null || order.get("vivoSignature").isEmpty()) {
            callback.onVivoPayResult(-2, null);
        } else if (!paid) {
            callback.onVivoPayResult(-1, null);
        } else {
            final OrderResultInfo result = new OrderResultInfo("vt" + Integer.toHexString((appId + order.get("cpOrderNo")).hashCode()), order.get("extUid"));
            missed.add(result);
            Map<String, String> notify = new HashMap<>();
            notify.put("cpOrderNumber", order.get("cpOrderNo"));
            notify.put("orderAmount", order.get("orderAmount"));
            notify.put("orderNumber", result.getTransNo());
            notify.put("extInfo", order.get("extInfo"));
            new ReqTask(new ReqTask.Delegate() {
                @Override
                public void execute(String answer) {
                    callback.onVivoPayResult(resultUnknown ? -100 : 0, result);
                }
            }, notify, order.get("notifyUrl"), "POST").execute();
        }
    }

    public static void queryMissOrderResult(String uid) {
        handMissed(uid);
    }

    public static void reportOrderComplete(List<String> transNos, boolean delivered) {
        System.out.println("VivoUnionSDK.reportOrderComplete " + transNos + (delivered ? " (delivered)" : ""));
        completed.addAll(transNos);
        for (int i = missed.size() - 1; i >= 0; i--) {
            if (transNos.contains(missed.get(i).getTransNo())) missed.remove(i);
        }
    }

    public static void reportRoleInfo(VivoRoleInfo info) {
        role = info;
        System.out.println("VivoUnionSDK.reportRoleInfo " + info);
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity).setTitle("vivo").setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                }).show();
    }

    private static void handMissed(String uid) {
        List<OrderResultInfo> orders = new ArrayList<>();
        for (OrderResultInfo order : missed) {
            if (order.uid != null && order.uid.equals(uid)) orders.add(order);
        }
        if (!orders.isEmpty() && missOrderHandler != null) missOrderHandler.process(orders);
    }
}
