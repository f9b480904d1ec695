/*
 * Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads): an interstitial ad
 * (FullScreenAd says how it loads and plays).
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullScreenAd {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        listener(listener);
    }

    @Override
    void played(MaxAdListener listener, MaxAd ad) {
    }
}
