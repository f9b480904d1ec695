/*
 * Stand-in for the 4399 OperateCenter SDK of the m4399 build: init, sign-in, sign-out, recharge,
 * the game server the player is on, the quit dialog, and the account switch the player makes in
 * the SDK's float window (its sign-in screen answers as nextLogin says). Each result goes to the
 * listener the game handed in. Recharge answers unpaid unless a test sets paid.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OperateCenter {

    public interface OnInitGloabListener {
        void onInitFinished(boolean isInitSuccess, User user);

        void onSwitchUserAccountFinished(boolean isLogin, User user);

        void onUserAccountLogout(boolean isLogout);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean isLoginSuccess, int stateCode, User user);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean isSuccess, int resultCode, String message);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean isQuit);
    }

    static final int OK = 0, FAILED = 1, CANCELLED = 2, UNPAID = 3;
    /** The SDK's init handshake with its server takes this long (ms). */
    static final long INIT_MILLIS = 500;

    /** What the player does at the next sign-in screen: null signs in, "cancel" or "fail"; tests set it. */
    public static String nextLogin;
    /** Whether the player pays at the recharge screen; only tests set it. */
    public static Boolean paid = false;

    private static OperateCenter instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OperateCenterConfig config;
    private OnInitGloabListener listener;
    private Context context;
    private User user;
    private int accounts;
    /** The game server the player is on (setServer). */
    public String server;

    public static OperateCenter getInstance() {
        if (instance == null) instance = new OperateCenter();
        return instance;
    }

    public void setConfig(OperateCenterConfig config) {
        this.config = config;
    }

    public void init(Context context, final OnInitGloabListener listener) {
        this.listener = listener;
        this.context = context;
        final boolean ok = config != null && config.gameKey != null && !config.gameKey.isEmpty();
        main.postDelayed(() -> listener.onInitFinished(ok, user), INIT_MILLIS);
    }

    public boolean isLogin() {
        return user != null;
    }

    public void login(Activity activity, OnLoginFinishedListener loginListener) {
        String answer = nextLogin;
        nextLogin = null;
        if (answer != null) {
            loginListener.onLoginFinished(false, "cancel".equals(answer) ? CANCELLED : FAILED, null);
            return;
        }
        user = account();
        loginListener.onLoginFinished(true, OK, user);
    }

    /** The player switches to another account in the SDK's float window (the start and the tests raise it). */
    public static void switchAccount() {
        OperateCenter center = getInstance();
        String answer = nextLogin;
        nextLogin = null;
        center.accounts++;
        center.user = answer == null ? center.account() : null;
        center.listener.onSwitchUserAccountFinished(center.user != null, center.user);
    }

    public void logout() {
        user = null;
        listener.onUserAccountLogout(true);
    }

    public void recharge(Activity activity, int yuan, String orderMark, String productName,
                         OnRechargeFinishedListener rechargeListener) {
        if (!Boolean.TRUE.equals(paid) || user == null) {
            rechargeListener.onRechargeFinished(false, UNPAID, "未支付: " + productName + " " + yuan + "元 (" + orderMark + ")");
            return;
        }
        rechargeListener.onRechargeFinished(true, OK, "充值成功: " + productName + " " + yuan + "元 (" + orderMark + ")");
    }

    public void setServer(String server) {
        this.server = server;
        System.out.println("OperateCenter.setServer " + server);
    }

    public void shouldQuitGame(Activity activity, final OnQuitGameListener quitListener) {
        new AlertDialog.Builder(activity).setTitle("4399").setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", (d, w) -> quitListener.onQuitGame(true))
                .setNegativeButton("继续游戏", (d, w) -> quitListener.onQuitGame(false))
                .show();
    }

    /** The account the player signs in with: its uid and login state made from the game key. */
    private User account() {
        int uid = Math.abs((config.gameKey + "|" + context.getPackageName() + "|" + accounts).hashCode());
        String state = Integer.toHexString((uid + "|" + config.gameKey).hashCode()) + Long.toHexString(uid * 31L);
        return new User(String.valueOf(uid), state);
    }
}
