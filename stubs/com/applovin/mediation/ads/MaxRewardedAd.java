/*
 * Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads): a rewarded ad, one per ad unit
 * (FullScreenAd says how it loads and plays); watched to the end, it rewards the user.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends FullScreenAd {

    private static Map<String, MaxRewardedAd> ads;

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        if (ads == null) ads = new HashMap<>();
        if (!ads.containsKey(adUnitId)) ads.put(adUnitId, new MaxRewardedAd(adUnitId));
        return ads.get(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        listener(listener);
    }

    @Override
    void played(MaxAdListener listener, MaxAd ad) {
        MaxRewardedAdListener rewarded = (MaxRewardedAdListener) listener;
        rewarded.onRewardedVideoStarted(ad);
        rewarded.onRewardedVideoCompleted(ad);
        rewarded.onUserRewarded(ad, new MaxReward());
    }
}
