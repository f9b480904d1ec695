/* Stand-in for the Foyo SDK's rewarded-ad play callback (see com.foyoent.ossdk.agent.ad.FoyoADManager) (see com.foyoent.ossdk.agent.FoyoOSSDK). */
package com.foyoent.ossdk.agent.listener;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OSIRewardedAdCallback {
    void onUserEarnedReward(RewardItem item);

    void onRewardedAdFailedToShow(int error);

    void onRewardedAdLoadFail(String error);

    void onRewardedAdOpened();

    void onRewardedAdClosed();
}
