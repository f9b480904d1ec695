/*
 * Adapts the Foyo SDK's rewarded-video ads to the game's Advertising interface. LoadAd builds an
 * OSRewardAdInfo from the request data and asks FoyoADManager to create the ad. The load callback
 * marks the ad loaded and may show it at once, and ShowAd hands the stored RewardedAd back to the
 * manager for display. Init and then onCreate(Activity) must run before any load or show does
 * anything, because only onCreate sets _init and the activity the SDK needs. Every load and show
 * event goes to Unity through TrxqAdvertising.SendUnityMessage, tagged with whatever
 * AdvertisingData _data holds when the callback fires.
 */
package com.xl.lrbattle.foyoea;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.foyoent.ossdk.agent.ad.FoyoADManager;
import com.foyoent.ossdk.agent.listener.OSIRewardedAdCallback;
import com.foyoent.ossdk.agent.listener.OSIRewardedAdLoadCallback;
import com.foyoent.ossdk.agent.model.OSRewardAdInfo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.ixvinia.advertising.AdCode;
import com.ixvinia.advertising.Advertising;
import com.ixvinia.advertising.AdvertisingData;
import com.ixvinia.advertising.TrxqAdvertising;
import com.xl.utils.GameInterFace;
import com.xl.utils.StarUtils;

public class FoyoeaAdvertising extends Advertising {
    private final String TAG = "FoyoeaAdvertising";
    private Application application;
    private Activity activity;
    /**
     * Set by each load and cleared when the ad closes; ShowAd passes it to the manager as it
     * stands.
     */
    private RewardedAd rewardedAd;
    public FoyoeaAdvertising() {
    }

    @Override
    public void Init(Application app) {
        // The meta-data lookup below calls toString() on its result, so Init throws if "ad_unitId"
        // is absent from the manifest, even though the unit id actually used comes with the game's
        // ad_list (setUnitId).
        this.application=app;
        // the meta-data value is read but not used; the unit id comes with the ad_list
        StarUtils.getObjectFromApplicationMetaData(application, "ad_unitId").toString();
    }

    @Override
    public void onCreate(Activity activity) {
        this.activity=activity;
        // _init is set only here, so LoadAd and ShowAd return without effect until the activity is
        // known.
        _init=true;
    }
     @Override
    public void LoadAd(AdvertisingData adData,boolean playAfterLoaded) {
        if(!_init){
            return;
        }
        // Stored so the asynchronous callbacks and the play-after-load path can report against
        // this request; a later LoadAd or ShowAd replaces it.
        _data=adData;
        _playAfterLoaded=playAfterLoaded;
        // Only "RewardedVideo" is handled; any other ad_type returns after recording the data.
        if(_data.ad_type.equals("RewardedVideo")){//激励视频
            loadRewardNativeAd(ad_unitId);
        }
    }
    private void  loadRewardNativeAd(String unitId){
        System.out.println("loadRewardNativeAd:cpOid:"+_data.cporderid);
        System.out.println("loadRewardNativeAd:unitId:"+unitId);
        System.out.println("loadRewardNativeAd:extra:"+_data.ad_extra);
        System.out.println("loadRewardNativeAd:serverId:"+_data.userServerId);
        System.out.println("loadRewardNativeAd:roleId:"+_data.uid);
        // Copies the order id, extra, server id and role id from _data into the SDK's ad info; the
        // unit id comes from the caller.
        OSRewardAdInfo osRewardAdInfo = new OSRewardAdInfo();
        osRewardAdInfo.cpOid = _data.cporderid;
        osRewardAdInfo.unitId = unitId;
        osRewardAdInfo.extra = _data.ad_extra;
        osRewardAdInfo.serverId = _data.userServerId;
        osRewardAdInfo.roleId = _data.uid;
        AdRequest adRequest = new AdRequest.Builder().build();
        rewardedAd = FoyoADManager.getInstance().creatRewardAd(activity, adRequest, osRewardAdInfo, osiRewardedAdLoadCallback);
    }
    @Override
    public void ShowAd(AdvertisingData adData) {
        if(!_init){return;}
        _data=adData;
        boolean showAd=false;
        if(_data.ad_type.equals("RewardedVideo")){
            FoyoADManager.getInstance().rewardedAdShow(activity, rewardedAd,osiRewardedAdCallback);
            showAd=true;
        }
        if(showAd){
            _isLoaded=false;
        }else{
            // For any type but RewardedVideo, falls back to LoadAd with play-after-load set, and
            // LoadAd itself only acts on RewardedVideo.
            LoadAd(_data,true);
        }
    }

    @Override
    public String getFlag() {
        return "FoyoeaAdvertising"; //保持与类名了
    }
    OSIRewardedAdLoadCallback osiRewardedAdLoadCallback = new OSIRewardedAdLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {
            Log.e("OSIRewardedAdLoadCallback", "onRewardedAdLoaded>>>>>>>");
            _isLoading=false;//stop loading
            _isLoaded=true;
            // When playAfterLoaded is true, whether set by the game or by ShowAd's fallback, the
            // ad is shown as soon as it loads, using the stored _data.
            if(_playAfterLoaded){
               ShowAd(_data);
            }
        }
        @Override
        public void onRewardedAdFailedToLoad(int error) {
            Log.e("OSIRewardedAdLoadCallback", "onRewardedAdFailedToLoad>>>>>>>");
            TrxqAdvertising.SendUnityMessage(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK, _data, AdCode.LoadFail);
        }
    };
    OSIRewardedAdCallback osiRewardedAdCallback = new OSIRewardedAdCallback() {
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            Log.e("OSIRewardedAdCallback", "onUserEarnedReward>>>>>>>");
            TrxqAdvertising.SendUnityMessage(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK, _data, AdCode.Finish);
        }
        @Override
        public void onRewardedAdFailedToShow(int error) {
            Log.e("OSIRewardedAdCallback", "onRewardedAdFailedToShow>>>>>>>");
            // A show failure is reported to Unity with the LoadFail code, the same code used for a
            // load failure.
            TrxqAdvertising.SendUnityMessage(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK, _data, AdCode.LoadFail);
        }
        @Override
        public void onRewardedAdLoadFail(String error) {
            Log.e("OSIRewardedAdCallback", "onRewardedAdLoadFail>>>>>>>");
            TrxqAdvertising.SendUnityMessage(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK, _data, AdCode.LoadFail);
        }
        @Override
        public void onRewardedAdOpened() {
            Log.e("OSIRewardedAdCallback", "onRewardedAdOpened>>>>>>>");
            TrxqAdvertising.SendUnityMessage(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK, _data, AdCode.Open);
            _isLoaded=false;
        }
        @Override
        public void onRewardedAdClosed() {
            Log.e("OSIRewardedAdCallback", "onRewardedAdClosed>>>>>>>");
            // Clears the stored ad once it closes; the next LoadAd creates a new one.
            rewardedAd = null;
            TrxqAdvertising.SendUnityMessage(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK, _data, AdCode.Close);
        }
    };
}
