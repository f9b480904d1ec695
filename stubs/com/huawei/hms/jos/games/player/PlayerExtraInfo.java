/*
 * Stand-in for HMS game service's player anti-addiction info (Huawei HMS Core games; not served
 * here): whether the player is an adult, and the minutes played today.
 */
package com.huawei.hms.jos.games.player;

public class PlayerExtraInfo {
    private final boolean isAdult;
    private final int playerDuration;

    public PlayerExtraInfo(boolean isAdult, int playerDuration) {
        this.isAdult = isAdult;
        this.playerDuration = playerDuration;
    }

    public boolean getIsAdult() {
        return isAdult;
    }

    public int getPlayerDuration() {
        return playerDuration;
    }
}
