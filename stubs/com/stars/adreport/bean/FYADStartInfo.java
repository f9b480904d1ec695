/*
 * Stand-in for the Feiyu ad-attribution report SDK's start request: the values the game sets.
 */
package com.stars.adreport.bean;

public class FYADStartInfo {
    public String gameVersion;

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    @Override
    public String toString() {
        return "gameVersion=" + gameVersion;
    }
}
