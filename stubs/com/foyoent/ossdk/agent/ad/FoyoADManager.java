/*
 * Stand-in for Foyo's ad manager (com.foyoent.ossdk's rewarded video, on Google Mobile Ads, which
 * can't be had here): an ad loads at once unless it was given no unit id, and plays through at
 * once: opened, closed, then the reward for the watched video. An ad plays once. The answers come on
 * the main thread; each step is printed.
 */
package com.foyoent.ossdk.agent.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.foyoent.ossdk.agent.listener.OSIRewardedAdCallback;
import com.foyoent.ossdk.agent.listener.OSIRewardedAdLoadCallback;
import com.foyoent.ossdk.agent.model.OSRewardAdInfo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.HashMap;
import java.util.Map;

public class FoyoADManager {

    private static final int INVALID_REQUEST = 1;

    private static FoyoADManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    /** The ads loaded and not yet shown, with what each was loaded for. */
    private final Map<RewardedAd, OSRewardAdInfo> loaded = new HashMap<>();

    public static FoyoADManager getInstance() {
        if (instance == null) instance = new FoyoADManager();
        return instance;
    }

    public RewardedAd creatRewardAd(Activity activity, AdRequest request, final OSRewardAdInfo info, final OSIRewardedAdLoadCallback callback) {
        final RewardedAd ad = new RewardedAd();
        main.post(() -> {
            if (info.unitId == null || info.unitId.isEmpty()) {
                System.out.println("Foyo ad load \"" + info.unitId + "\": failed, no unit id");
                callback.onRewardedAdFailedToLoad(INVALID_REQUEST);
                return;
            }
            loaded.put(ad, info);
            System.out.println("Foyo ad load " + info.unitId + " for order " + info.cpOid + ": loaded");
            callback.onRewardedAdLoaded();
        });
        return ad;
    }

    public void rewardedAdShow(Activity activity, final RewardedAd ad, final OSIRewardedAdCallback callback) {
        main.post(() -> {
            if (ad == null) {
                callback.onRewardedAdFailedToShow(INVALID_REQUEST);
                return;
            }
            OSRewardAdInfo info = loaded.remove(ad);
            if (info == null) {
                callback.onRewardedAdLoadFail("the ad is not loaded");
                return;
            }
            System.out.println("Foyo ad show " + info.unitId + " for order " + info.cpOid + " (role " + info.roleId
                    + ", server " + info.serverId + ", extra " + info.extra + "): played through");
            callback.onRewardedAdOpened();
            callback.onRewardedAdClosed();
            callback.onUserEarnedReward(new RewardItem() {
            });
        });
    }
}
