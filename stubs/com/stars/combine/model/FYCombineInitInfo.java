/*
 * Stand-in for the Feiyu combined SDK's init request: the values the game sets.
 */
package com.stars.combine.model;

public class FYCombineInitInfo {
    public String gameVersion;

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    @Override
    public String toString() {
        return "gameVersion=" + gameVersion;
    }
}
