/*
 * Starts on the first network and, whenever a LoadFail status comes back while a later network
 * exists, selects the next one and repeats the last load or show there, so the game sees LoadFail
 * only after the last network has failed. A load only fetches the ad; a show goes through GenAd,
 * which creates an order and then loads with play-after or shows at once.
 */
package com.ixvinia.adapter;

import android.app.Application;

import com.ixvinia.advertising.AdCode;
import com.ixvinia.advertising.AdvertisingData;
import com.ixvinia.advertising.TrxqAdvertising;
import com.xl.utils.GameInterFace;

public class AdvertisementDefaultAdapter extends IAdvertisementAdapter {

    @Override
    public void Init(Application application) {
        super.Init(application);
        // Runs after super.Init, whose loop needs the list from setAdsList; index 0 makes the
        // first configured network current.
        setSelect(0);
    }

    @Override
    public void LoadAd(String type, AdvertisingData data) {
        super.LoadAd(type, data);
        if (currentAds != null && currentAds.isInit()) {
            System.out.println("LoadAd-type:" + type);
            // A network that is already loading is not asked again; the game gets Loading instead.
            if (!currentAds.isLoading()) {
                currentAds.ready();
                currentAds.LoadAd(data, false);
            } else {
                TrxqAdvertising.SendUnityMessage(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK, data, AdCode.Loading);
            }
        } else {
            // This LoadFail for a null or uninitialized network passes through adEventListener,
            // which may pick the next network and call LoadAd again, nesting one call per skipped
            // network.
            TrxqAdvertising.SendUnityMessage(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK, data, AdCode.LoadFail);
        }
    }

    @Override
    public void ShowAd(String type, AdvertisingData data) {
        super.ShowAd(type, data);
        if (currentAds != null && currentAds.isInit()) {
            System.out.println("ShowAd-type:" + type);
            if (!currentAds.isLoading()) {
                GenAd(true);
            } else {
                TrxqAdvertising.SendUnityMessage(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK, data, AdCode.Loading);
            }
        } else {
            TrxqAdvertising.SendUnityMessage(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK, data, AdCode.LoadFail);
        }
    }

    @Override
    public boolean adEventListener(String type, AdvertisingData data, int adCode) {
        super.adEventListener(type, data, adCode);
        if (adCode == AdCode.LoadFail) {
            // Example with three networks: failures at index 0 and 1 move on, but at index 2 the
            // test 3 < 3 is false, so true is returned and the game gets LoadFail.
            if (selectedIndex + 1 < mAdsList.size()) {
                setSelect(selectedIndex + 1);
                // Retries the last request (a load or a show) with its saved type and data, and
                // returns false so this LoadFail is not sent to the game.
                if (TrxqAdvertising.Key_Load.equals(mType)) {
                    LoadAd(mType, mAdverisingData);
                } else {
                    ShowAd(mType, mAdverisingData);
                }
                return false;
            }
        }
        return true;
    }
}
