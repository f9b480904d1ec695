/*
 * Stand-in for the Feiyu game report SDK's enter-game report: the values the game sets.
 */
package com.stars.gamereport2.bean;

public class FYGEnterGameInfo {
    public String playerId, serverId, playLev, vipLev;

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setPlayLev(String playLev) {
        this.playLev = playLev;
    }

    public void setVipLev(String vipLev) {
        this.vipLev = vipLev;
    }

    @Override
    public String toString() {
        return "playerId=" + playerId + ", serverId=" + serverId + ", playLev=" + playLev + ", vipLev=" + vipLev;
    }
}
