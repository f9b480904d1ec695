/*
 * Stand-in for the UC (Ali/九游) game SDK, a sign-in and billing service that can't be had here.
 * It answers through the registered receivers' events, on the main thread, as the SDK does: init 1,
 * login 4 (a session id made from the game id and the app) or 5, logout 13 or 14, pay 8 (the user
 * left the payment: unpaid) or, only where a test sets paid, 7, exit 15 or 16.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UCGameSdk {

    /** The user's answer to the SDK's login and exit screens: true, the user cancels them. */
    public static boolean userCancels = false;
    /** Payments go through only where a test sets this. */
    public static boolean paid = false;
    /** The last role data the game submitted. */
    public static SDKParams roleData;

    private static UCGameSdk sdk;

    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private int gameId;
    private boolean init;
    private String sid;

    public static UCGameSdk defaultSdk() {
        if (sdk == null) sdk = new UCGameSdk();
        return sdk;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null) receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) throw new AliLackActivityException();
        gameId = ((ParamInfo) params.get("gameParams")).getGameId();
        init = true;
        System.out.println("UCGameSdk.initSdk game " + gameId + ", pull-up " + params.get("pullup_info"));
        send(1);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        if (userCancels) {
            send(5, "login cancelled");
            return;
        }
        sid = UUID.nameUUIDFromBytes(("uc:" + gameId + ":" + activity.getPackageName()).getBytes()).toString();
        send(4, sid);
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        boolean loggedIn = sid != null;
        sid = null;
        send(loggedIn ? 13 : 14);
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        System.out.println("UCGameSdk.pay " + params);
        OrderInfo order = new OrderInfo("uc-" + params.get("cpOrderId"), Float.parseFloat(String.valueOf(params.get("amount"))), 1, "alipay");
        send(paid ? 7 : 8, order);
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        roleData = params;
        System.out.println("UCGameSdk.submitRoleData " + params);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        send(userCancels ? 16 : 15, "exit");
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) throw new AliLackActivityException();
        if (!init) throw new AliNotInitException();
    }

    private void send(final int event, final Object... args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                System.out.println("UCGameSdk event " + event);
                for (SDKEventReceiver receiver : new ArrayList<>(receivers)) receiver.dispatch(event, args);
            }
        });
    }
}
