/* Stand-in for Google Mobile Ads' reward (see com.foyoent.ossdk.agent.ad.FoyoADManager); the channel reads nothing of it. */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
