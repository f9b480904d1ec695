/* Stand-in for the FY anti-addiction SDK's pay-limit request (the publisher's real-name and minors' limits service). */
package com.melvovo.antiaddiction.model;

public class FYANLimitPayInfo {
    public String playerId;
    public String serverId;
    public String openId;
    /** In fen (hundredths of a yuan). */
    public String amount;
    public String extra;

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
}
