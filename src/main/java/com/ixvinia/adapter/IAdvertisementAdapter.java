/*
 * Keeps the ordered network list, the selected network in currentAds, and the last request type
 * and data, which later steps and retries reuse. setAdsList must run first, since Init, OnCreate,
 * setAdsVo, setSelect and isAdActivity all walk mAdsList. For a show, GenAd starts a timeout,
 * posts uid, unit id and extra to the GenAd_URL meta-data address, stores the returned id as
 * cporderid, then loads with play-after or shows. Every status except Loading stops the timeout in
 * adEventListener; Finish also closes the ad activity caught by the lifecycle callback and calls
 * the cacheAd hook.
 */
package com.ixvinia.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixvinia.advertising.AdCode;
import com.ixvinia.advertising.AdVO;
import com.ixvinia.advertising.Advertising;
import com.ixvinia.advertising.AdvertisingData;
import com.ixvinia.advertising.TrxqAdvertising;
import com.xl.utils.Func;
import com.xl.utils.GameInterFace;
import com.xl.utils.ReqTask;
import com.xl.utils.StarTimer;
import com.xl.utils.StarUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IAdvertisementAdapter {
    protected Application mApplication;
    protected Activity mActivity;

    private static final String TAG = "IAdvertisementAdapter";

    protected Advertising currentAds;
    protected List<AdVO> mAdsVo;
    protected List<Advertising> mAdsList;
    protected int selectedIndex;

    protected String defaultUnitId;

    /**
     * At most one live timer: startTimer stops the previous one, and any status other than Loading
     * stops it.
     */
    protected  StarTimer loadTimer;

    /**
     * Last request, read by GenAd, by the timeout callback and by subclass retries.
     */
    protected String mType;
    protected AdvertisingData mAdverisingData;

    public void Init(Application application) {
        mApplication = application;
        application.registerActivityLifecycleCallbacks(activityCallBack);
        for (Advertising advertising :
                mAdsList) {
            if (advertising != null) {
                advertising.Init(application);
            }
        }
    }

    public void OnCreate(Activity activity) {
        mActivity = activity;
        for (Advertising advertising :
                mAdsList) {
            if (advertising != null) {
                advertising.onCreate(activity);
            }
        }
    }

    public void LoadAd(String type, AdvertisingData data) {
        mType = type;
        mAdverisingData = data;
    }

    public void ShowAd(String type, AdvertisingData data) {
        mType = type;
        mAdverisingData = data;
    }

    public void startTimer() {
        stopTimer();
        loadTimer = new StarTimer();
        loadTimer.setFinishSecond(10);
        loadTimer.setListener(new StarTimer.FYTimerListener() {
            @Override
            public void onTick() {
            }

            @Override
            public void onFinish() {
                // Clearing sets the network's clear flag, so a late load result or a pending GenAd
                // response is dropped; the LoadFail then stops this timer and, in the default
                // adapter, may start the next network.
                currentAds.clear();
                TrxqAdvertising.SendUnityMessage(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK, mAdverisingData, AdCode.LoadFail);
            }
        });
        loadTimer.start();
    }

    public void stopTimer() {
        if (loadTimer != null) {
            loadTimer.stop();
            loadTimer = null;
        }
    }

    /**
     * Only the current network gets this id, and setAdsVo may overwrite it afterwards.
     */
    public void setDefaultUnitId(String unitId) {
        defaultUnitId = unitId;
        if (currentAds != null) {
            currentAds.setUnitId(defaultUnitId);
        }
    }

    public void setAdsList(List<Advertising> adsList) {
        mAdsList = adsList;
    }

    public void setAdsVo(List<AdVO> vos) {
        mAdsVo = vos;
        for (int i = 0; i < mAdsList.size(); i++) {
            Advertising advertising = mAdsList.get(i);
            for (int j = 0; j < mAdsVo.size(); j++) {
                // The first entry whose aCo equals the network's flag wins; a network with no
                // match keeps its previous unit id.
                if (mAdsVo.get(j).aCo.equals(advertising.getFlag())) {
                    advertising.setUnitId(mAdsVo.get(j).sdkid);
                    break;
                }
            }
        }
    }

    /**
     * An out-of-range index still sets selectedIndex but keeps the old currentAds; with two
     * networks, setSelect(2) leaves the second one current.
     */
    public void setSelect(int index) {
        selectedIndex = index;
        if (selectedIndex < mAdsList.size()) {
            currentAds = mAdsList.get(selectedIndex);
        }
    }

    public boolean isAdActivity(Activity activity, Bundle savedInstanceState) {
        for (Advertising ads :
                mAdsList) {
            if (ads.isAdActivity(activity, savedInstanceState)) {
                return true;
            }
        }
        return false;
    }

    private ReqTask genAdTask;

    protected void GenAd(boolean playAfterLoaded) {
        // The timeout covers the order request as well as the load, so a slow server also ends in
        // LoadFail.
        startTimer();

        if (currentAds != null) {
            // Resets the clear flag left by an earlier timeout or close; otherwise the response
            // check below would reject this order.
            currentAds.ready();
        }

        String url = StarUtils.getObjectFromApplicationMetaData(mApplication, "GenAd_URL").toString();
        Func.log(TAG, url);
        HashMap<String, String> requestPrams = new HashMap<String, String>();
        requestPrams.put("uid", mAdverisingData.uid);
        requestPrams.put("ad_unitId", currentAds.getUnitId());
        requestPrams.put("ad_extra", mAdverisingData.ad_extra);
        genAdTask = new ReqTask(new ReqTask.Delegate() {
            @Override
            public void execute(String result) {
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    String orderId = object.optString("id");
                    // optString gives an empty string for a missing id, which counts as a failed
                    // order, as does a network cleared by the timeout in the meantime.
                    if (currentAds != null && !currentAds.isClear() && !TextUtils.isEmpty(orderId)) {
                        Log.e("createRewardedAd:", orderId);
                        mAdverisingData.cporderid = orderId;
                        // Not yet loaded: load with playAfterLoaded so successToLoadInternal shows
                        // it; already loaded: show at once.
                        if (!currentAds.isLoaded()) {
                            currentAds.LoadAd(mAdverisingData, playAfterLoaded);
                        } else {
                            currentAds.ShowAd(mAdverisingData);
                        }
                    } else {
                        // OrderCreateFail is not LoadFail, so it stops the timer but starts no
                        // fallback in the default adapter.
                        TrxqAdvertising.SendUnityMessage(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK, mAdverisingData, AdCode.OrderCreateFail);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    TrxqAdvertising.SendUnityMessage(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK, mAdverisingData, AdCode.OrderCreateFail);
                }
            }
        }, requestPrams, url, "POST");
        genAdTask.execute();
    }

    public boolean adEventListener(String type, AdvertisingData data, int adCode) {
        // Loading only reports a busy network, so the running timeout is kept.
        if (adCode != AdCode.Loading) {
            stopTimer();
        }

        // Finish closes the activity a network opened for its ad, if it still exists and is not
        // already finishing.
        if (adActivity != null && adCode == AdCode.Finish) {
            if (adActivity.get() != null) {
                if (!adActivity.get().isFinishing()) {
                    adActivity.get().finish();
                }
            }
            adActivity = null;
            cacheAd();
        }

        return true;
    }

    public void cacheAd() {
    }

    /**
     * Weak, so holding it does not keep a finished ad activity from being collected; set by the
     * lifecycle callback below.
     */
    private WeakReference<Activity> adActivity;
    private Application.ActivityLifecycleCallbacks activityCallBack =
            new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            System.out.println("IAdvertisementAdapter: onActivityCreated:" + activity.getClass().getCanonicalName());

            // Registered in Init; the latest created activity that any network claims replaces an
            // earlier one.
            if (isAdActivity(activity, savedInstanceState)) {
                adActivity = new WeakReference<Activity>(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };
}
