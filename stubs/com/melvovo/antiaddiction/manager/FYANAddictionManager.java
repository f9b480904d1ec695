/*
 * Stand-in for the FY anti-addiction service's play-time manager (the publisher's real-name and
 * minors' limits SDK under com.melvovo; it can't be had here). It reads what the game stored for
 * the player it told last (FYStorageUtils maps "FYAN2AntiAddictionManagerTime": minutes played
 * today; "FYAN2AntiAddictionManagerDate": the server time they were told at) and finds whether
 * that minor has used up the day's play time.
 */
package com.melvovo.antiaddiction.manager;

import com.stars.core.utils.FYStorageUtils;

import java.util.Map;

public class FYANAddictionManager {

    static final String TIME = "FYAN2AntiAddictionManagerTime", DATE = "FYAN2AntiAddictionManagerDate";
    /** Days begin at midnight in China (UTC+8). */
    static final long DAY = 24 * 3600, ZONE = 8 * 3600;

    private static FYANAddictionManager instance;

    private boolean inLimitForTime;

    public static FYANAddictionManager getInstance() {
        if (instance == null) instance = new FYANAddictionManager();
        return instance;
    }

    public void checkPlayTime() {
        FYStorageUtils storage = new FYStorageUtils();
        Map<String, String> times = storage.getMap(TIME);
        inLimitForTime = false;
        String player = null;
        for (String key : times.keySet()) player = key;
        if (player == null) return;
        long told = Long.parseLong(storage.getMap(DATE).getOrDefault(player, "0"));
        long now = FYANServerConfigManager.getInstance().getServerTime();
        boolean today = (told + ZONE) / DAY == (now + ZONE) / DAY;
        inLimitForTime = today && Long.parseLong(times.get(player)) * 60 >= FYANServerConfigManager.MINOR_SECONDS_A_DAY;
    }

    public boolean isInLimitForTime() {
        return inLimitForTime;
    }
}
