/* Stand-in for TopOn's rewarded-video listener (see ATSDK): the callbacks the app implements. */
package com.anythink.rewardvideo.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * The ATRewardVideoAd stub never calls the deeplink, play-failed or clicked callbacks.
 */
public interface ATRewardVideoExListener {
    void onDeeplinkCallback(ATAdInfo adInfo, boolean isSuccess);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(AdError adError);

    void onRewardedVideoAdPlayStart(ATAdInfo adInfo);

    void onRewardedVideoAdPlayEnd(ATAdInfo adInfo);

    void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo);

    void onRewardedVideoAdClosed(ATAdInfo adInfo);

    void onRewardedVideoAdPlayClicked(ATAdInfo adInfo);

    void onReward(ATAdInfo adInfo);
}
