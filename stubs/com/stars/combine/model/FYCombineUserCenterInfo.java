/*
 * Stand-in for the Feiyu combined SDK's user-centre request (the role shown): the values the game sets.
 */
package com.stars.combine.model;

public class FYCombineUserCenterInfo {
    public String playerId, playerName, playerLevel, serverId, serverName, vipLevel;

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public String toString() {
        return "playerId=" + playerId + ", playerName=" + playerName + ", playerLevel=" + playerLevel + ", serverId=" + serverId + ", serverName=" + serverName + ", vipLevel=" + vipLevel;
    }
}
