/*
 * Wraps the TopOn (AnyThink) rewarded-video SDK behind the shared Advertising lifecycle. Init
 * prepares WebView storage for secondary processes and starts the SDK with credentials from
 * manifest meta-data. LoadAd builds an ATRewardVideoAd for the current unit, and ShowAd later
 * shows that same instance, so LoadAd must come before ShowAd. SDK events reach one shared
 * listener that forwards load, open, play-failure and close to the base class hooks. A reward is
 * reported as earned only after a POST to the notify URL calls back.
 */
package com.ixvinia.advertising.topon;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.ixvinia.advertising.Advertising;
import com.ixvinia.advertising.AdvertisingData;
import com.ixvinia.advertising.TrxqAdvertising;
import com.xl.utils.ReqTask;
import com.xl.utils.StarUtils;

import java.util.HashMap;
import java.util.Map;

public class ToponAdvertising extends Advertising {
    private final String TAG = "ToponAdvertising";
    @Override
    public String getFlag() {
        return TrxqAdvertising.TOPON;
    }

    @Override
    public void clear() {
        super.clear();
        // Dropping the instance means a ShowAd with no fresh LoadAd finds null and shows nothing.
        this.mRewardVideoAd = null;
    }

    private ATRewardVideoAd mRewardVideoAd;
    /**
     * One listener object is attached to every ad instance created in loadRewardNativeAd. Play
     * end, clicks and deeplink results are only logged; the other events drive the base class
     * state.
     */
    ATRewardVideoExListener adRewardCallback = new ATRewardVideoExListener() {


        @Override
        public void onDeeplinkCallback(ATAdInfo adInfo, boolean isSuccess) {
            Log.i(TAG, "onDeeplinkCallback:" + adInfo.toString() + "--status:" + isSuccess);
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            Log.i(TAG, "onRewardedVideoAdLoaded");
            successToLoadInternal();
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            Log.i(TAG, "onRewardedVideoAdFailed error:" + adError.getFullErrorInfo());
            failToLoadInternal();
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
            Log.i(TAG, "onRewardedVideoAdPlayStart:\n" + entity.toString());
            openAdInternal();
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
            Log.i(TAG, "onRewardedVideoAdPlayEnd:\n" + entity.toString());
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
            Log.i(TAG, "onRewardedVideoAdPlayFailed error:" + adError.getFullErrorInfo());
            failToPlayInternal();
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo entity) {
            Log.i(TAG, "onRewardedVideoAdClosed:\n" + entity.toString());
            closeAdInternal();
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
            Log.i(TAG, "onRewardedVideoAdPlayClicked:\n" + entity.toString());
        }

        // The reward goes through a server notification in GetAward instead of being reported
        // straight away.
        @Override
        public void onReward(ATAdInfo entity) {

            Log.e(TAG, "onReward:\n" + entity.toString());

            GetAward();
        }
    };


    @Override
    public void Init(Application application) {
        super.Init(application);

        // Secondary processes need their own WebView data directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = application.getPackageName();
            // The main process is named after the package, so only secondary processes get a
            // suffix. Android P and later do not let several processes share one WebView data
            // directory, and the suffix must be set before any WebView is created in that process.
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }


        String appId = StarUtils.getObjectFromApplicationMetaData(application, "TOPON_AppId").toString();
        String apkey = StarUtils.getObjectFromApplicationMetaData(application, "TOPON_AppKey").toString();
        // _init is set as soon as ATSDK.init returns; no SDK callback confirms that initialisation
        // succeeded.
        ATSDK.setNetworkLogDebug(false);
        ATSDK.integrationChecking(application);
        ATSDK.init(application, appId, apkey);
        _init = true;
    }

    @Override
    public void onCreate(Activity act) {
        super.onCreate(act);
    }

    @Override
    public void LoadAd(AdvertisingData data, boolean playAfterLoaded) {
        super.LoadAd(data, playAfterLoaded);

        // Only the "RewardedVideo" type loads anything here; for any other type, no load callback
        // ever comes from this class.
        if (_data.ad_type.equals("RewardedVideo")) {
            loadRewardNativeAd(ad_unitId);
        }

    }

    /**
     * Each call replaces the previous instance. The ad_extra value is attached as the
     * "user_custom_data" local extra, so it stays with this ad.
     */
    private void loadRewardNativeAd(String adUnitId) {
        mRewardVideoAd = new ATRewardVideoAd(this.activity, adUnitId);
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("user_custom_data", _data.ad_extra);
        mRewardVideoAd.setLocalExtra(localMap);
        mRewardVideoAd.setAdListener(adRewardCallback);
        mRewardVideoAd.load();
    }


    @Override
    public void ShowAd(AdvertisingData data) {
        super.ShowAd(data);
        if (_data.ad_type.equals("RewardedVideo")) {
            // If the ad is missing or not ready yet, nothing is shown and no callback fires, so
            // the caller gets no failure signal from here.
            if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
                mRewardVideoAd.show(this.activity);
            }
        }
    }


    /**
     * Builds the form fields for the reward notify POST. trans_id joins uid, unit and the current
     * millisecond time; for uid "u1" and unit "unitA" that gives "u1:unitA:123...", which makes
     * repeated rewards distinct.
     */
    private void GetAward() {
        String reward_url = getNotifyURL("Topon_RewardAd");
        Log.i(TAG, "GetAward:\n" + reward_url);

        HashMap<String, String> dataBuffer = new HashMap();

        dataBuffer.put("cporderid", this._data.cporderid);
        dataBuffer.put("trans_id", this._data.uid + ":" + ad_unitId + ":" + System.currentTimeMillis());
        dataBuffer.put("ad_unit", ad_unitId);
        dataBuffer.put("ad_extra", _data.ad_extra);

        new ReqTask(new ReqTask.Delegate() {
            // The reward is reported whenever the request task calls back, whatever the result
            // string contains.
            @Override
            public void execute(String result) {
                successToEarnedRewardInternal();
            }
        }, dataBuffer, reward_url, "POST").execute();
    }
}
