/*
 * Stand-in for the Feiyu combined SDK's pay order: the values the game sets.
 */
package com.stars.combine.model;

public class FYCombinePayInfo {
    public String playerId, playerName, playerLevel, serverId, serverName, goodsId, goodsName, payAmount, gameOrderId, notifyExt, vipLevel, paySignType;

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

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public void setNotifyExt(String notifyExt) {
        this.notifyExt = notifyExt;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setPaySignType(String paySignType) {
        this.paySignType = paySignType;
    }

    @Override
    public String toString() {
        return "playerId=" + playerId + ", playerName=" + playerName + ", playerLevel=" + playerLevel + ", serverId=" + serverId + ", serverName=" + serverName + ", goodsId=" + goodsId + ", goodsName=" + goodsName + ", payAmount=" + payAmount + ", gameOrderId=" + gameOrderId + ", notifyExt=" + notifyExt + ", vipLevel=" + vipLevel + ", paySignType=" + paySignType;
    }
}
