/* Stand-in for Unity Ads' show options (see UnityAds): the app passes none. */
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
