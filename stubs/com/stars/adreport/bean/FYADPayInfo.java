/*
 * Stand-in for the Feiyu ad-attribution report SDK's pay report (amount in fen): the values the game sets.
 */
package com.stars.adreport.bean;

public class FYADPayInfo {
    public String sandbox, goodsId, amount, orderId, serverId, playerId;

    public void setSandbox(String sandbox) {
        this.sandbox = sandbox;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    @Override
    public String toString() {
        return "sandbox=" + sandbox + ", goodsId=" + goodsId + ", amount=" + amount + ", orderId=" + orderId + ", serverId=" + serverId + ", playerId=" + playerId;
    }
}
