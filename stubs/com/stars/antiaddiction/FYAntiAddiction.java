/*
 * Stand-in for the Feiyu anti-addiction (real-name) SDK: it keeps the player's real-name record and
 * decides from it. Pay: adults freely; 16-17 up to 100 yuan and 8-15 up to 50 yuan an order; under
 * 8 or without a record, never. Play: a minor or a player without a record gets an hour from
 * entering the game, then the time-out; the game reporting the time-out is refused play.
 */
package com.stars.antiaddiction;

import android.os.Handler;
import android.os.Looper;

import com.stars.antiaddiction.listener.FYAntiAddictionListener;
import com.stars.antiaddiction.model.FYANAntiAddictionInfo;
import com.stars.antiaddiction.model.FYANLimitPayInfo;
import com.stars.antiaddiction.model.FYANRealNameInfo;
import com.stars.antiaddiction.model.FYANResponse;

import java.util.HashMap;
import java.util.Map;

public class FYAntiAddiction {

    static final int PLAY_SECONDS = 3600;

    private static FYAntiAddiction instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private FYAntiAddictionListener listener;
    /** The player's age from the real-name record; -1 without one. */
    private int age = -1;
    private boolean timing;

    public static FYAntiAddiction getInstance() {
        if (instance == null) instance = new FYAntiAddiction();
        return instance;
    }

    public void doInit(FYAntiAddictionListener listener) {
        this.listener = listener;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void realName(FYANRealNameInfo info) {
        age = number(info.identityAge, -1);
        listener.fyanRealNameCallback(age < 0 ? answer(1, "未实名认证", null) : answer(0, "", null));
    }

    public void limitPay(FYANLimitPayInfo info) {
        int amount = number(info.amount, Integer.MAX_VALUE);
        boolean allowed = age >= 18 || (age >= 16 && amount <= 10000) || (age >= 8 && amount <= 5000);
        listener.fyanLimitPayCallback(allowed ? answer(0, "", null)
                : answer(1, "未成年人或未实名用户不能支付 " + amount + " 分 (" + info.extra + ")", null));
    }

    public void antiAddiction(FYANAntiAddictionInfo info) {
        if ("2".equals(info.scene)) {
            listener.fyanAntiAddictionCallback(answer(1, "今日游戏时间已用完", null));
            return;
        }
        listener.fyanAntiAddictionCallback(answer(0, "", null));
        if (age < 18 && !timing) {
            timing = true;
            Map<String, Object> time = new HashMap<>();
            time.put("total_time", PLAY_SECONDS);
            time.put("remain_time", 0);
            main.postDelayed(() -> listener.fyanTimeOutCallback(answer(0, "游戏时间已到", time)), PLAY_SECONDS * 1000L);
        }
    }

    private static FYANResponse answer(int status, String message, Map<String, Object> data) {
        return new FYANResponse(status, message, data == null ? new HashMap<>() : data);
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
