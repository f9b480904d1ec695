/*
 * Stand-in for the FY sandbox platform, the publisher's sign-in and pay service that the reviewgame
 * channel ships under com.melvovo (it can't be had here). Its pages are played by the test account
 * below: the login page signs the account in (a user id and a token made from it), the real-name
 * page files the account's birthday with the anti-addiction service (FYAntiAddiction) and, for a
 * minor, warns five minutes before the day's play time runs out; the pay page is closed unpaid
 * unless a test sets paid. Answers reach the listener on the main thread, as the SDK's do.
 */
package com.melvovo.sandbox.platform;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.melvovo.antiaddiction.FYAntiAddiction;
import com.melvovo.antiaddiction.manager.FYANServerConfigManager;
import com.melvovo.sandbox.platform.bean.FYSPInitCallbackInfo;
import com.melvovo.sandbox.platform.bean.FYSPInitInfo;
import com.melvovo.sandbox.platform.bean.FYSPLoginCallbackInfo;
import com.melvovo.sandbox.platform.bean.FYSPLogoutCallbackInfo;
import com.melvovo.sandbox.platform.bean.FYSPPayCallbackInfo;
import com.melvovo.sandbox.platform.bean.FYSPPayInfo;
import com.melvovo.sandbox.platform.bean.FYSPRealnameCallbackInfo;
import com.melvovo.sandbox.platform.listener.FYSPPlatformListener;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class FYSandboxPlatform {

    /** The account the player signs in with; null: the player closes the login page. */
    public static String account = "sandbox_tester";
    /** The birthday (yyyy-MM-dd) the player enters on the real-name page; "": the player leaves it. */
    public static String birthday = "1990-05-20";
    /** Only a test sets this: the player pays on the pay page (else the page is closed unpaid). */
    public static boolean paid = false;

    static final int FAILED = -1, LOGIN_CLOSED = 310202, REALNAME_HINT = 310403, PAY_CLOSED = 310405;
    /** The hint comes this many seconds before a minor's play time runs out. */
    static final int HINT_SECONDS = 5 * 60;

    private static FYSandboxPlatform instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private FYSPPlatformListener listener;
    /** The signed-in user, or null. */
    private String userId;

    public static FYSandboxPlatform getInstance() {
        if (instance == null) instance = new FYSandboxPlatform();
        return instance;
    }

    public void doInit(FYSPInitInfo info, final FYSPPlatformListener listener) {
        this.listener = listener;
        boolean known = ("0".equals(info.orientation) || "1".equals(info.orientation))
                && info.combineSDKVersion != null && !info.combineSDKVersion.isEmpty();
        final FYSPInitCallbackInfo answer = new FYSPInitCallbackInfo(known ? 0 : FAILED);
        main.post(() -> listener.initCallback(answer));
    }

    public void login() {
        main.post(() -> {
            if (account == null) {
                listener.loginCallback(new FYSPLoginCallbackInfo(LOGIN_CLOSED, null, null));
                return;
            }
            userId = "fy" + md5(account).substring(0, 16);
            String token = md5(userId + "/" + SystemClock.elapsedRealtime());
            listener.loginCallback(new FYSPLoginCallbackInfo(0, userId, token));
            realName();
        });
    }

    /** The real-name page that follows the sign-in. */
    private void realName() {
        if (birthday.isEmpty()) {
            listener.realnameCallback(new FYSPRealnameCallbackInfo(FAILED, "", ""));
            return;
        }
        FYAntiAddiction.getInstance().file(userId, birthday);
        listener.realnameCallback(new FYSPRealnameCallbackInfo(0, "", ""));
        main.removeCallbacks(hint);
        hint.run();
    }

    /** For a minor: the hint once no more than HINT_SECONDS of the day's play time are left. */
    private final Runnable hint = new Runnable() {
        @Override
        public void run() {
            if (userId == null) return;
            int remain = FYAntiAddiction.getInstance().remainSeconds(userId);
            if (remain < 0) return;
            if (remain > HINT_SECONDS) {
                main.postDelayed(this, (remain - HINT_SECONDS) * 1000L);
                return;
            }
            listener.realnameCallback(new FYSPRealnameCallbackInfo(REALNAME_HINT,
                    String.valueOf(FYANServerConfigManager.MINOR_SECONDS_A_DAY), String.valueOf(remain)));
        }
    };

    public void logout() {
        main.removeCallbacks(hint);
        final int status = userId != null ? 0 : FAILED;
        userId = null;
        main.post(() -> listener.logoutCallback(new FYSPLogoutCallbackInfo(status)));
    }

    public void pay(final FYSPPayInfo info) {
        main.post(() -> {
            int status = userId == null || Long.parseLong(info.payAmount) <= 0 ? FAILED : paid ? 0 : PAY_CLOSED;
            System.out.println("FYSandboxPlatform: order " + info.orderId + ", " + info.payAmount + " fen for "
                    + info.productId + " (" + info.productName + "), notify " + info.notifyUrl
                    + (status == 0 ? ": paid" : status == PAY_CLOSED ? ": page closed unpaid" : ": refused"));
            listener.payCallback(new FYSPPayCallbackInfo(status));
        });
    }

    /** The platform's pages stay as they are while the game is stopped. */
    public void onStart() {
    }

    public void onStop() {
    }

    static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
