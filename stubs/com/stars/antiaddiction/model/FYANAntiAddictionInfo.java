/*
 * Stand-in for the Feiyu anti-addiction (real-name) SDK's play check request (scene "1" entering, "2" timed out): the values the game sets.
 */
package com.stars.antiaddiction.model;

public class FYANAntiAddictionInfo {
    public String scene;

    public void setScene(String scene) {
        this.scene = scene;
    }

    @Override
    public String toString() {
        return "scene=" + scene;
    }
}
