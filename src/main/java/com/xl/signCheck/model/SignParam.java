package com.xl.signCheck.model;

/**
 * What the game hands to the sign check: the player's openid, the time it signs at, and log (1:
 * report the package's key to the server as well).
 */
public class SignParam {
    private String openid;
    private String time;
    private int log;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getLog() {
        return log;
    }

    public void setLog(int log) {
        this.log = log;
    }
}
