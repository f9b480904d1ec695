/*
 * Stand-in for the Feiyu customer service SDK's help page before login: the values the game sets.
 */
package com.stars.service.model;

public class FYSBeforeLoginInfo {
    public String gameVersion;

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    @Override
    public String toString() {
        return "gameVersion=" + gameVersion;
    }
}
