/*
 * Stand-in for the Feiyu customer service SDK's help page in the game: the values the game sets.
 */
package com.stars.service.model;

public class FYSAfterEnterGameInfo {
    public String gameVersion, openId, playerLevelVip, playerLevel, serverName, serverId, playerId, playerName;

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPlayerLevelVip(String playerLevelVip) {
        this.playerLevelVip = playerLevelVip;
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    @Override
    public String toString() {
        return "gameVersion=" + gameVersion + ", openId=" + openId + ", playerLevelVip=" + playerLevelVip + ", playerLevel=" + playerLevel + ", serverName=" + serverName + ", serverId=" + serverId + ", playerId=" + playerId + ", playerName=" + playerName;
    }
}
