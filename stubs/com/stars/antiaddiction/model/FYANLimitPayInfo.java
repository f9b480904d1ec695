/*
 * Stand-in for the Feiyu anti-addiction (real-name) SDK's pay limit request (amount in fen): the values the game sets.
 */
package com.stars.antiaddiction.model;

public class FYANLimitPayInfo {
    public String playerId, serverId, openId, amount, extra;

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "playerId=" + playerId + ", serverId=" + serverId + ", openId=" + openId + ", amount=" + amount + ", extra=" + extra;
    }
}
