/*
 * Stand-in for the Feiyu game report SDK's start request: the values the game sets.
 */
package com.stars.gamereport2.bean;

public class FYStartInfo {
    public String gameVersion;

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    @Override
    public String toString() {
        return "gameVersion=" + gameVersion;
    }
}
