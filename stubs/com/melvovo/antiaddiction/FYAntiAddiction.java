/*
 * Stand-in for the FY anti-addiction service, the publisher's real-name and minors' limits SDK that
 * the reviewgame channel ships under com.melvovo (it can't be had here). It keeps the real-name
 * records that the sandbox platform's real-name page files (user id -> birthday) and decides from
 * them: a player under 18 may pay no more a payment than the rules allow (nothing under 8, 50 yuan
 * under 16, 100 yuan under 18) and play FYANServerConfigManager.MINOR_SECONDS_A_DAY a day, counted
 * from the real-name report while the game is in front; a player with no record may not pay.
 * Answers reach the listener on the main thread.
 */
package com.melvovo.antiaddiction;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.melvovo.antiaddiction.listener.FYAntiAddictionListener;
import com.melvovo.antiaddiction.manager.FYANServerConfigManager;
import com.melvovo.antiaddiction.model.FYANLimitPayInfo;
import com.melvovo.antiaddiction.model.FYANRealNameInfo;
import com.melvovo.antiaddiction.model.FYANResponse;

import java.time.LocalDate;
import java.time.Period;
import java.util.HashMap;
import java.util.Map;

public class FYAntiAddiction {

    private static FYAntiAddiction instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> birthdays = new HashMap<>();
    /** Play time before the running stretch, by "user day". */
    private final Map<String, Long> played = new HashMap<>();
    private FYAntiAddictionListener listener;
    /** The minor whose play time is counted, or null. */
    private String player;
    /** When the running stretch began, or -1 while the game is stopped. */
    private long since = -1;

    public static FYAntiAddiction getInstance() {
        if (instance == null) instance = new FYAntiAddiction();
        return instance;
    }

    public void doInit(FYAntiAddictionListener listener) {
        this.listener = listener;
    }

    /** The sandbox platform's real-name page files a record. */
    public void file(String userId, String birthday) {
        birthdays.put(userId, birthday);
    }

    /** Seconds a player may still play today; -1 where no limit holds (an adult, or no record). */
    public int remainSeconds(String userId) {
        Integer age = age(userId);
        if (age == null || age >= 18) return -1;
        return (int) ((remainMillis(userId) + 999) / 1000);
    }

    /** The game reports the player's real name: a minor's play time is counted from now. */
    public void realName(FYANRealNameInfo info) {
        // the service keys its players by union id: a report without one is not taken
        if (info.unionId == null || info.unionId.isEmpty()) return;
        if (info.identityBirthday != null && !info.identityBirthday.isEmpty()) file(info.openId, info.identityBirthday);
        if (remainSeconds(info.openId) < 0 || (info.openId.equals(player) && since >= 0)) return;
        onStop();
        player = info.openId;
        onStart();
    }

    public void limitPay(FYANLimitPayInfo info) {
        Integer age = age(info.openId);
        long amount = Long.parseLong(info.amount);
        long most = age == null ? 0 : age >= 18 ? Long.MAX_VALUE : age >= 16 ? 10000 : age >= 8 ? 5000 : 0;
        final FYANResponse answer = amount <= most
                ? new FYANResponse(0, "amount", amount, "extra", info.extra)
                : new FYANResponse(1, "amount", amount, "extra", info.extra, "message",
                age == null ? "no real-name record" : "over the " + most + " fen a minor may pay at once");
        main.post(() -> listener.fyanLimitPayCallback(answer));
    }

    /** The check the game asks for after a time-out: a minor whose time is used up may play no more. */
    public void antiAddiction() {
        final FYANResponse answer;
        if (player != null && remainMillis(player) <= 0) {
            onStop();
            player = null;
            answer = new FYANResponse(1, "message", "the day's play time is used up");
        } else {
            answer = new FYANResponse(0);
        }
        main.post(() -> listener.fyanAntiAddictionCallback(answer));
    }

    public void onStart() {
        if (player == null || since >= 0) return;
        since = SystemClock.elapsedRealtime();
        main.postDelayed(timeOut, remainMillis(player));
    }

    public void onStop() {
        if (player == null || since < 0) return;
        played.put(day(player), playedMillis(player));
        since = -1;
        main.removeCallbacks(timeOut);
    }

    private final Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            long remain = remainMillis(player);
            if (remain > 0) {
                main.postDelayed(this, remain);
                return;
            }
            listener.fyanTimeOutCallback(new FYANResponse(0, "total_time", FYANServerConfigManager.MINOR_SECONDS_A_DAY,
                    "remain_time", 0));
        }
    };

    private long remainMillis(String userId) {
        return Math.max(0, FYANServerConfigManager.MINOR_SECONDS_A_DAY * 1000L - playedMillis(userId));
    }

    /** Today's play time of the player, with the running stretch. */
    private long playedMillis(String userId) {
        long before = played.getOrDefault(day(userId), 0L);
        return userId.equals(player) && since >= 0 ? before + SystemClock.elapsedRealtime() - since : before;
    }

    private static String day(String userId) {
        return userId + " " + LocalDate.now();
    }

    private Integer age(String userId) {
        String birthday = userId == null ? null : birthdays.get(userId);
        return birthday == null ? null : Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
    }
}
