/*
 * Stand-in for the Feiyu combined SDK (sign-in, billing, user centre with phone binding, role
 * collection, real-name and the minors' play time) of the feiyu build. Each answer goes to the
 * FYCombineCallback the game handed to doInit, with the statuses the game tests: 0 OK, 10002 login
 * cancelled, 11003 pay cancelled, 13001 play time running out. Pay answers unpaid (cancelled) unless
 * a test sets paid. The app id and channel id are the SDK's own settings in the manifest
 * (fy_app_id, fy_channel_id).
 */
package com.stars.combine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.stars.combine.model.FYCombineInitInfo;
import com.stars.combine.model.FYCombinePayInfo;
import com.stars.combine.model.FYCombineResponse;
import com.stars.combine.model.FYCombineUserCenterInfo;
import com.stars.core.base.FYAPP;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FYCombine {

    public interface FYCombineCallback {
        void initCallback(FYCombineResponse result);

        void loginCallback(FYCombineResponse result);

        void logoutCallback(FYCombineResponse result);

        void payCallback(FYCombineResponse result);

        void exitGameCallback(FYCombineResponse result);

        void pausePageCallback(FYCombineResponse result);

        void queryLocalProductsCallback(FYCombineResponse result);

        void realNameCallback(FYCombineResponse result);

        void bindCallback(FYCombineResponse result);
    }

    static final int OK = 0, LOGIN_FAILED = 10001, LOGIN_CANCELLED = 10002, PAY_FAILED = 11001,
            PAY_CANCELLED = 11003, TIME_RUNNING_OUT = 13001;
    /** A minor may play this long (s); the SDK warns this long (s) before the end. */
    static final int MINOR_PLAY_SECONDS = 3600, WARN_SECONDS = 300;

    /** What the player does at the next sign-in screen: null signs in, "cancel" or "fail"; tests set it. */
    public static String nextLogin;
    /** Whether the player pays at the pay screen; only tests set it. */
    public static Boolean paid = false;

    private static FYCombine instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private FYCombineCallback callback;
    private String openId;
    private int logins;
    /** The account's real-name record: empty until the player verifies. */
    private String birthday = "", age = "";
    /** The role reports taken (doCollectInfo), in order. */
    public final List<Map<String, Object>> collected = new ArrayList<>();

    public static FYCombine getInstance() {
        if (instance == null) instance = new FYCombine();
        return instance;
    }

    public void doApplicationOnCreate() {
    }

    public void doApplicationAttachBaseContext(Context base) {
    }

    public String getAppId() {
        return meta("fy_app_id");
    }

    public String getChannelId() {
        return meta("fy_channel_id");
    }

    public String getDeviceId() {
        Context app = FYAPP.getInstance().getApplication();
        return "fyd" + Integer.toHexString((app.getPackageName() + "|" + android.os.Build.FINGERPRINT).hashCode());
    }

    public void doInit(FYCombineInitInfo info, final FYCombineCallback callback) {
        this.callback = callback;
        final int status = info.gameVersion != null && getAppId() != null ? OK : 1;
        main.post(() -> callback.initCallback(new FYCombineResponse(status, new HashMap<>())));
    }

    public void doLogin() {
        if (callback == null) return; // not initialised: the privacy consent has not been given
        String answer = nextLogin;
        nextLogin = null;
        if (answer != null) {
            callback.loginCallback(new FYCombineResponse("cancel".equals(answer) ? LOGIN_CANCELLED : LOGIN_FAILED, new HashMap<>()));
            return;
        }
        logins++;
        String unionId = "un" + Integer.toHexString(getDeviceId().hashCode());
        openId = "fy" + Integer.toHexString((unionId + "|" + getAppId()).hashCode());
        Map<String, Object> data = new HashMap<>();
        data.put("open_id", openId);
        data.put("token", Integer.toHexString((openId + "|" + logins).hashCode()) + Integer.toHexString(unionId.hashCode()));
        data.put("user_id", "u" + Math.abs(openId.hashCode()));
        data.put("union_id", unionId);
        data.put("channel_id", getChannelId());
        data.put("identity_birthday", birthday);
        data.put("identity_age", age);
        data.put("payment_code", "");
        data.put("passport_code", "");
        callback.loginCallback(new FYCombineResponse(OK, data));
    }

    public void doLogout() {
        openId = null;
        callback.logoutCallback(new FYCombineResponse(OK, new HashMap<>()));
    }

    public void doPay(FYCombinePayInfo info) {
        Map<String, Object> data = new HashMap<>();
        data.put("order_id", "FY" + Integer.toHexString((info.gameOrderId + "|" + info.payAmount).hashCode()));
        data.put("game_order_id", info.gameOrderId);
        int status = openId == null ? PAY_FAILED : Boolean.TRUE.equals(paid) ? OK : PAY_CANCELLED;
        callback.payCallback(new FYCombineResponse(status, data));
    }

    /** The user centre: the player may bind a phone there. */
    public void doUserCenter(FYCombineUserCenterInfo info) {
        new AlertDialog.Builder(FYAPP.getInstance().getActivity()).setTitle("个人中心")
                .setMessage(info.playerName + " (" + info.serverName + ", Lv " + info.playerLevel + ")")
                .setPositiveButton("绑定手机", (d, w) -> callback.bindCallback(new FYCombineResponse(OK, new HashMap<>())))
                .setNegativeButton("关闭", null).show();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void doCollectInfo(Map info) {
        collected.add(info);
        System.out.println("FYCombine doCollectInfo " + info);
    }

    /**
     * The player verifies the account's real name in the SDK's form (the start and the tests raise
     * it): the record goes to the game; a minor is warned before the play time runs out.
     */
    public static void realName(String birthday) {
        final FYCombine sdk = getInstance();
        sdk.birthday = birthday;
        sdk.age = String.valueOf(Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
        Map<String, Object> record = new HashMap<>();
        record.put("identity_birthday", sdk.birthday);
        record.put("identity_age", sdk.age);
        sdk.callback.realNameCallback(new FYCombineResponse(OK, record));
        if (Integer.parseInt(sdk.age) < 18) {
            final Map<String, Object> time = new HashMap<>();
            time.put("total_time", MINOR_PLAY_SECONDS);
            time.put("remain_time", WARN_SECONDS);
            sdk.main.postDelayed(() -> sdk.callback.realNameCallback(new FYCombineResponse(TIME_RUNNING_OUT, time)),
                    (MINOR_PLAY_SECONDS - WARN_SECONDS) * 1000L);
        }
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onPaused() {
    }

    public void onResumed() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    private static String meta(String key) {
        try {
            Context app = FYAPP.getInstance().getApplication();
            Object value = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
