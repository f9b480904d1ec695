/* Stand-in for Google Mobile Ads' rewarded ad (see com.foyoent.ossdk.agent.ad.FoyoADManager): a handle on one loaded ad. */
package com.google.android.gms.ads.rewarded;

public class RewardedAd {
}
