/*
 * Stand-in for the Feiyu customer service SDK's help page after login: the values the game sets.
 */
package com.stars.service.model;

public class FYSBeforeEnterGameInfo {
    public String gameVersion, openId;

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    public String toString() {
        return "gameVersion=" + gameVersion + ", openId=" + openId;
    }
}
