/* Stand-in for the Foyo SDK's rewarded-ad load callback (see com.foyoent.ossdk.agent.ad.FoyoADManager) (see com.foyoent.ossdk.agent.FoyoOSSDK). */
package com.foyoent.ossdk.agent.listener;

public interface OSIRewardedAdLoadCallback {
    void onRewardedAdLoaded();

    void onRewardedAdFailedToLoad(int error);
}
