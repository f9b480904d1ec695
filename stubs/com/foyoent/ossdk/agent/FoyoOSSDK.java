/*
 * Stand-in for the Foyo overseas SDK (com.foyoent.ossdk: Foyo's sign-in, billing and player-data
 * services, which can't be had here): the members the foyoea channel calls. init reports its status
 * to the init listener once the activity has set it; the permission notice is a dialog listing the
 * app's permissions (agree: confirm, decline: cancel); sign-in answers a uid, token and extra made
 * from the app and the account; switching account signs the current account out and the next one
 * in; pay answers unpaid (cancel) unless a test sets paid; the role data submitted is kept. The
 * answers come on the main thread, as from the SDK's own screens; each step is printed.
 */
package com.foyoent.ossdk.agent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.foyoent.ossdk.agent.listener.IPermissionInfoListener;
import com.foyoent.ossdk.agent.listener.OSInitStatusListener;
import com.foyoent.ossdk.agent.listener.OSLoginListener;
import com.foyoent.ossdk.agent.listener.OSLogoutListener;
import com.foyoent.ossdk.agent.listener.OSPayListener;
import com.foyoent.ossdk.agent.listener.OSSwitchAccountListener;
import com.foyoent.ossdk.agent.model.FyosRoleInfo;
import com.foyoent.ossdk.agent.model.LoginRequest;
import com.foyoent.ossdk.agent.model.OSOrderParam;
import com.foyoent.ossdk.agent.model.PayResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FoyoOSSDK {

    /** Test only: what the user does at the next sign-in, "cancel" or "fail" (once); null signs in. */
    public static String nextLogin;
    /** Test only: the user completes the payment. */
    public static boolean paid;
    /** The role data submitted, in order. */
    public static final List<FyosRoleInfo> submitted = new ArrayList<>();

    private static FoyoOSSDK instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Activity activity;
    private OSLoginListener loginListener;
    private OSLogoutListener logoutListener;
    private OSPayListener payListener;
    private OSInitStatusListener initStatusListener;
    private OSSwitchAccountListener switchAccountListener;
    private int account;
    private int sessions;
    private String uid;

    public static FoyoOSSDK getInstance() {
        if (instance == null) instance = new FoyoOSSDK();
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        main.post(() -> {
            System.out.println("FoyoOSSDK: init for " + this.activity.getPackageName());
            initStatusListener.callbackStatus(0, "init success");
        });
    }

    public void setDebug(boolean debug) {
        System.out.println("FoyoOSSDK: debug " + (debug ? "on" : "off"));
    }

    public void setLoginListener(OSLoginListener listener) {
        loginListener = listener;
    }

    public void setLogoutListener(OSLogoutListener listener) {
        logoutListener = listener;
    }

    public void setPayListener(OSPayListener listener) {
        payListener = listener;
    }

    public void setInitStatusListener(OSInitStatusListener listener) {
        initStatusListener = listener;
    }

    public void setSwitchAccountListener(OSSwitchAccountListener listener) {
        switchAccountListener = listener;
    }

    /** The notice of the permissions the app asks for: the user agrees or declines. */
    public void accessPermissionInfo(Activity activity, final IPermissionInfoListener listener) {
        String[] permissions;
        try {
            permissions = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            listener.error(-1, "no package " + activity.getPackageName());
            return;
        }
        new AlertDialog.Builder(activity).setTitle("Permissions")
                .setMessage("The game uses: " + (permissions == null ? "nothing" : Arrays.toString(permissions)))
                .setCancelable(false)
                .setPositiveButton("Agree", (dialog, which) -> listener.confirm())
                .setNegativeButton("Decline", (dialog, which) -> listener.cancel())
                .show();
    }

    public void login(Activity activity) {
        final String choice = nextLogin;
        nextLogin = null;
        main.post(() -> {
            if (this.activity == null) loginListener.osLoginFail("FoyoOSSDK: not initialized");
            else if ("fail".equals(choice)) loginListener.osLoginFail("FoyoOSSDK: sign-in failed");
            else if ("cancel".equals(choice)) loginListener.osLoginCancel();
            else loginListener.osLoginSuccess(signIn(activity));
        });
    }

    /** Signs the current account out, then the user signs in with the next one. */
    public void switchAccount(Activity activity) {
        final String choice = nextLogin;
        nextLogin = null;
        main.post(() -> {
            if (uid == null) {
                System.out.println("FoyoOSSDK: switch account, nobody signed in");
                logoutListener.LogoutFailed();
                return;
            }
            System.out.println("FoyoOSSDK: " + uid + " signed out");
            uid = null;
            logoutListener.LogoutSuccess();
            if ("fail".equals(choice)) switchAccountListener.osLoginFail("FoyoOSSDK: sign-in failed");
            else if ("cancel".equals(choice)) switchAccountListener.osLoginCancel();
            else {
                account++;
                switchAccountListener.osLoginSuccess(signIn(activity));
            }
        });
    }

    private LoginRequest signIn(Activity activity) {
        sessions++;
        LoginRequest request = new LoginRequest();
        request.uid = "fy" + Integer.toHexString((activity.getPackageName() + "#" + account).hashCode());
        request.token = "ft" + Integer.toHexString((request.uid + "@" + sessions).hashCode()) + Integer.toHexString(sessions);
        request.extra = "{\"account\":" + account + ",\"session\":" + sessions + "}";
        uid = request.uid;
        System.out.println("FoyoOSSDK: " + uid + " signed in");
        return request;
    }

    public void pay(final OSOrderParam order) {
        main.post(() -> {
            boolean done = paid && uid != null;
            System.out.println("FoyoOSSDK: pay " + order + " by " + uid + ": " + (done ? "paid" : "not paid"));
            if (done) payListener.onSuccess(new PayResult());
            else payListener.onCancel();
        });
    }

    public void submitData(FyosRoleInfo info) {
        System.out.println("FoyoOSSDK: role data " + info);
        submitted.add(info);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestory() {
    }
}
