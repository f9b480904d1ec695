/*
 * Stand-in for the fly.fish (一起玩) SDK, a sign-in and billing service that can't be had here.
 * It answers the game's FlyFishSDK callback on the main thread, as the SDK does: initback "0" where
 * init gets the cp id, game id, name and the key the callback was registered with, else "1";
 * loginback "0" with a session and account made from the game and the app, "1" where the user
 * cancels, "2" on logout; payback "1" (the user left the payment: unpaid) unless a test sets paid,
 * then "0". Its exit box is shown only where it has one (hasExitBox).
 */
package fly.fish.aidl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import fly.fish.othersdk.ExitCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OutFace {

    /** The game's callback for the SDK's answers. */
    public interface FlyFishSDK {
        void initback(String status);

        void loginback(String session, String account, String status, String callBackData);

        void payback(String orderNo, String status, String amount, String cpOrderId, String callBackData, String ext);

        void queryback(String account, String orderNo, String status, String ext);
    }

    /** The user's answer to the login screen: true, the user closes it. */
    public static boolean userCancels = false;
    /** Payments go through only where a test sets this. */
    public static boolean paid = false;
    /** Whether this build of the SDK brings its own exit box. */
    public static boolean hasExitBox = false;
    /** What the game handed the SDK, in order: "outInGame JSON", "pay ...", "outQuit". */
    public static final List<String> reports = new ArrayList<>();

    private static OutFace instance;

    private final String packageName;
    private FlyFishSDK callback;
    private String key;
    private String gameId;
    private String account;

    private OutFace(Context context) {
        packageName = context.getPackageName();
    }

    public static OutFace getInstance(Context context) {
        if (instance == null) instance = new OutFace(context);
        return instance;
    }

    public void outInitLaunch(final Activity activity, boolean isLandscape, final CallBackListener listener) {
        System.out.println("OutFace.outInitLaunch " + (isLandscape ? "landscape" : "portrait"));
        answer(new Runnable() {
            @Override
            public void run() {
                listener.callback(activity != null ? 0 : 1, hasExitBox);
            }
        });
    }

    public void callBack(FlyFishSDK callback, String key) {
        this.callback = callback;
        this.key = key;
    }

    public boolean init(String cpid, String gameid, String key, String gamename) {
        final boolean ok = callback != null && !TextUtils.isEmpty(cpid) && !TextUtils.isEmpty(gameid)
                && !TextUtils.isEmpty(gamename) && !TextUtils.isEmpty(key) && key.equals(this.key);
        if (ok) gameId = gameid;
        answer(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.initback(ok ? "0" : "1");
            }
        });
        return ok;
    }

    public void login(Activity activity, final String callBackData, final String key) {
        answer(new Runnable() {
            @Override
            public void run() {
                if (gameId == null || userCancels || !TextUtils.equals(key, OutFace.this.key)) {
                    callback.loginback("", "", "1", callBackData);
                    return;
                }
                account = "yq" + Math.abs((gameId + ":" + packageName).hashCode());
                String session = UUID.nameUUIDFromBytes((account + ":" + key).getBytes()).toString();
                callback.loginback(session, account, "0", callBackData);
            }
        });
    }

    public void outLogout(Activity activity) {
        answer(new Runnable() {
            @Override
            public void run() {
                if (account == null) return;
                String was = account;
                account = null;
                callback.loginback("", was, "2", "");
            }
        });
    }

    public void pay(Activity activity, final String merchantsOrder, String notifyUrl, final String amount, String desc, final String callBackData, String key) {
        report("pay " + merchantsOrder + " " + amount + " " + desc + " " + callBackData + " " + notifyUrl);
        answer(new Runnable() {
            @Override
            public void run() {
                boolean done = account != null && paid;
                callback.payback("yq-" + merchantsOrder, done ? "0" : "1", amount, merchantsOrder, callBackData, "");
            }
        });
    }

    public void outInGame(String json) {
        report("outInGame " + json);
    }

    public void outQuit(Activity activity) {
        report("outQuit");
    }

    public void outQuitCallBack(Activity activity, final ExitCallBack exitCallBack) {
        new AlertDialog.Builder(activity)
                .setTitle("fly.fish")
                .setMessage("退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitCallBack.callback(true);
                    }
                })
                .setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitCallBack.callback(false);
                    }
                })
                .show();
    }

    public void outOnCreate(Activity activity) {
    }

    public void outOnStart(Activity activity) {
    }

    public void outRestart(Activity activity) {
    }

    public void outOnResume(Activity activity) {
    }

    public void outOnPause(Activity activity) {
    }

    public void outOnStop(Activity activity) {
    }

    public void outDestroy(Activity activity) {
    }

    public void outNewIntent(Activity activity, Intent intent) {
    }

    public void outActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    private static void report(String line) {
        reports.add(line);
        System.out.println("OutFace." + line);
    }

    private static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
