/*
 * Stand-in for the snowfish (易接) online SDK, a sign-in and billing service that can't be had here.
 * It answers on the main thread, as the SDK does: init "success" where the build names its channel
 * (meta-data com.snowfish.channelid), else "fail"; login a user id and token made from the channel
 * and the app, or a failure where the user cancels; pay a failure (the user left it: unpaid) unless a
 * test sets paid; exit through the channel's exit box where it has one, else onNoExiterProvide.
 */
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SFOnlineHelper {

    /** The user's answer to the login screen: true, the user closes it. */
    public static boolean userCancels = false;
    /** Payments go through only where a test sets this. */
    public static boolean paid = false;
    /** Whether the channel behind the SDK brings its own exit box. */
    public static boolean hasExiter = false;
    /** What the game handed the SDK, in order: "key value" (roleData, enterServer, createrole, levelup, pay). */
    public static final List<String> reports = new ArrayList<>();

    private static String channelId;
    private static SFOnlineLoginListener loginListener;
    private static SFOnlineUser user;

    public static void onCreate(Activity activity, final SFOnlineInitListener listener) {
        Object channel = null;
        try {
            Bundle meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null) channel = meta.get("com.snowfish.channelid");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        channelId = channel == null ? null : channel.toString();
        answer(new Runnable() {
            @Override
            public void run() {
                if (channelId != null) listener.onResponse("success", "channel " + channelId);
                else listener.onResponse("fail", "no com.snowfish.channelid");
            }
        });
    }

    public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
        loginListener = listener;
    }

    public static void login(final Activity activity, final Object customParams) {
        answer(new Runnable() {
            @Override
            public void run() {
                if (loginListener == null) {
                    System.out.println("SFOnlineHelper.login: no login listener");
                } else if (userCancels) {
                    loginListener.onLoginFailed("login cancelled", customParams);
                } else {
                    String product = "sf" + Integer.toHexString(activity.getPackageName().hashCode());
                    String uid = channelId + "_" + (Math.abs((channelId + activity.getPackageName()).hashCode()));
                    String token = UUID.nameUUIDFromBytes((uid + ":" + product).getBytes()).toString();
                    user = new SFOnlineUser(channelId, product, uid, token);
                    loginListener.onLoginSuccess(user, customParams);
                }
            }
        });
    }

    public static void logout(Activity activity, final Object customParams) {
        answer(new Runnable() {
            @Override
            public void run() {
                if (user == null || loginListener == null) return;
                user = null;
                loginListener.onLogout(customParams);
            }
        });
    }

    public static void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
        report("setRoleData", "roleData", roleId + "," + roleName + "," + roleLevel + "," + zoneId + "," + zoneName);
    }

    public static void setData(Context context, String key, Object value) {
        report("setData", key, String.valueOf(value));
    }

    private static void report(String method, String key, String value) {
        reports.add(key + " " + value);
        System.out.println("SFOnlineHelper." + method + " " + key + " " + value);
    }

    public static void pay(Context context, final int unitPrice, String itemName, int count, final String callBackInfo, String callBackUrl, final SFOnlinePayResultListener listener) {
        report("pay", "pay", unitPrice + " " + count + " " + itemName + " " + callBackInfo + " " + callBackUrl);
        answer(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    listener.onFailed("not logged in");
                } else if (unitPrice <= 0) {
                    listener.onFailed("bad price " + unitPrice);
                } else if (paid) {
                    listener.onOderNo("sf-" + callBackInfo);
                    listener.onSuccess("paid " + unitPrice);
                } else {
                    listener.onFailed("pay cancelled");
                }
            }
        });
    }

    public static void exit(Activity activity, final SFOnlineExitListener listener) {
        if (!hasExiter) {
            answer(new Runnable() {
                @Override
                public void run() {
                    listener.onNoExiterProvide();
                }
            });
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("channel")
                .setMessage("退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSDKExit(true);
                    }
                })
                .setNegativeButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSDKExit(false);
                    }
                })
                .show();
    }

    public static void onStop(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] results) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    private static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
