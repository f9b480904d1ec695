/*
 * Ad format names held as string constants.
 */
package com.ixvinia.advertising;

public class AdvertisingType {
    public static final String Banner = "Banner";
    public static final String Interstitial = "Interstitial";
    public static final String FullVideo = "FullVideo";
    public static final String RewardedVideo = "RewardedVideo";
    public static final String Native = "Native";
}
