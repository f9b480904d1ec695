/*
 * Drives Unity Ads rewarded video through the Advertising lifecycle. onCreate starts the SDK with
 * the game id from meta-data, and the sandbox flag picks test mode; the initialisation callbacks
 * set _init. LoadAd asks the SDK to load the placement named by ad_unitId. ShowAd plays that
 * placement only when the base class reports it as loaded, and it tags the player with the order
 * id first. supportCache returns true, unlike the default of the base class.
 */
package com.ixvinia.advertising.unityads;

import android.app.Activity;

import com.ixvinia.advertising.Advertising;
import com.ixvinia.advertising.AdvertisingData;
import com.ixvinia.advertising.TrxqAdvertising;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;
import com.unity3d.ads.metadata.PlayerMetaData;
import com.xl.utils.StarUtils;

public class UnityAdsAdvertising extends Advertising implements IUnityAdsInitializationListener {
    @Override
    public String getFlag() {
        return TrxqAdvertising.UNITY;
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public boolean supportCache() {
        return true;
    }

    @Override
    public void onCreate(Activity act) {
        super.onCreate(act);

        String gameId = StarUtils.getMeta(act, "UNITY_GAME_ID");
        Boolean testMode = StarUtils.getSandbox(act);

        // The application context is passed so that the SDK does not hold on to the activity.
        UnityAds.initialize(act.getApplicationContext(), gameId, testMode, this);
    }

    @Override
    public void LoadAd(AdvertisingData data, boolean playAfterLoaded) {
        super.LoadAd(data, playAfterLoaded);

        // Types other than "RewardedVideo" are ignored, so no load callback will follow.
        if(_data.ad_type.equals("RewardedVideo")) {
            System.out.println(getFlag() + ":LoadAd:" + ad_unitId);
            UnityAds.load(ad_unitId, new IUnityAdsLoadListener() {
                @Override
                public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                    failToLoadInternal();
                }

                @Override
                public void onUnityAdsAdLoaded(String placementId) {
                    successToLoadInternal();
                }
            });
        }
    }

    @Override
    public void ShowAd(AdvertisingData data) {
        super.ShowAd(data);

        if(_data.ad_type.equals("RewardedVideo")) {
            System.out.println(getFlag() + ":ShowAd:");
            // When nothing is loaded, ShowAd returns silently and no show callback fires.
            if (isLoaded()) {
                System.out.println(":ShowAd222222:" + activity);

                PlayerMetaData playerMetaData = new PlayerMetaData(this.activity.getApplicationContext());
                // The order id is committed as the player's server id before show, so it is
                // attached to this viewing.
                playerMetaData.setServerId(_data.cporderid);
                playerMetaData.commit();

                UnityAds.show(activity, ad_unitId, new UnityAdsShowOptions(), new IUnityAdsShowListener(){
                    @Override
                    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                        System.out.println(getFlag() + ":onUnityAdsShowFailure:" + " with error: [" + error + "] " + message);
                        failToPlayInternal();
                    }

                    @Override
                    public void onUnityAdsShowStart(String placementId) {
                        openAdInternal();
                    }

                    @Override
                    public void onUnityAdsShowClick(String placementId) {
                    }

                    @Override
                    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                        // A COMPLETED state reports only the reward and does not call
                        // closeAdInternal. A skipped or other finish reports only a close, with no
                        // reward.
                        if(state.equals(UnityAds.UnityAdsShowCompletionState.COMPLETED)) {
                            successToEarnedRewardInternal();
                        }
                        else {
                            closeAdInternal();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onInitializationComplete() {
        _init = true;
    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        // A failed initialisation clears the flag, so a retry that had succeeded earlier counts as
        // not initialised again.
        _init = false;
    }
}
