/*
 * Stand-in for the AppLovin MAX SDK (com.applovin.mediation): an ad that loaded, of one ad unit.
 */
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "MaxAd " + adUnitId;
    }
}
