/*
 * Base for one ad network: holds its unit id and state flags, while subclasses report network
 * events through the final internal methods, each of which updates the flags and sends a status
 * code through TrxqAdvertising.SendUnityMessage. The clear flag, set by clear and reset by ready,
 * marks a request as ended; later load success, load failure and cancel are then ignored, so these
 * methods report LoadFail at most once until ready is called again.
 */
package com.ixvinia.advertising;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.xl.lrbattle.StarSDK;
import com.xl.utils.GameInterFace;
import com.xl.utils.StarUtils;

public class Advertising {
    protected Application application;
    protected Activity activity;
    protected String ad_unitId;
    protected AdvertisingData _data;
    /**
     * Stays false unless a subclass sets it; the adapters treat a network that is not init as
     * unusable and report LoadFail.
     */
    protected boolean _init = false;
    protected boolean _playAfterLoaded = false;
    protected boolean _isLoading = false;
    protected boolean _isLoaded = false;
    protected boolean _isClear = false;

    public boolean isInit() {
        return _init;
    }
    public boolean isLoading() {
        return _isLoading;
    }
    public boolean isLoaded() {
        return _isLoaded;
    }
    public boolean isClear() {
        return _isClear;
    }
    /**
     * Compared with AdVO.aCo when unit ids are assigned; subclasses return their own key.
     */
    public String getFlag() {
        return "";
    }
    public String getUnitId() {
        return ad_unitId;
    }
    public void setUnitId(String unitId) {ad_unitId = unitId;}

    /**
     * Needs the activity from onCreate; for suffix reward this gives NotifyURL + plugins/ + the
     * ACId + /reward/v1.
     */
    protected String getNotifyURL(String suffix){
        return StarSDK.NotifyURL + "plugins/" + StarUtils.getACId(activity) + "/" + suffix + "/v1";
    }

    public void Init(Application application) {
        this.application = application;
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    public void ready() {
        _isClear = false;
    }

    /**
     * Marks loading; playAfterLoaded decides whether successToLoadInternal shows the ad once it
     * arrives.
     */
    public void LoadAd(AdvertisingData data, boolean playAfterLoaded) {
        _data = data;
        _playAfterLoaded = playAfterLoaded;
        _isLoading = true;
    }

    public void ShowAd(AdvertisingData data) {
        _data = data;
    }

    public void clear() {
        _isLoading = false;
        _isLoaded = false;
        _playAfterLoaded = false;
        _isClear = true;
    }

    public final void cancel() {
        if (_isClear) {
            return;
        }
        clear();
        TrxqAdvertising.SendUnityMessage(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK, _data, AdCode.LoadFail);
    }

    /******************************
     ********INTERNAL EVENT********
     ******************************/

    protected final void failToLoadInternal() {
        if (_isClear) {
            return;
        }
        clear();
        TrxqAdvertising.SendUnityMessage(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK, _data, AdCode.LoadFail);
    }

    /**
     * Ignored after clear, for example after the adapter timeout; ShowAd here dispatches to any
     * subclass override.
     */
    protected final void successToLoadInternal() {
        if (_isClear) {
            return;
        }
        _isLoading = false;
        _isLoaded = true;
        if (_playAfterLoaded) {
            ShowAd(_data);//ad loaded, show ad after
        }
    }

    /**
     * Unlike the load events, this and the two below run even after clear; Finish lets the adapter
     * stop its timer and close the ad activity.
     */
    protected final void successToEarnedRewardInternal() {
        clear();
        TrxqAdvertising.SendUnityMessage(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK, _data, AdCode.Finish);
    }

    protected final void failToPlayInternal() {
        clear();
        TrxqAdvertising.SendUnityMessage(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK, _data, AdCode.PlayFail);
    }

    protected final void closeAdInternal() {
        clear();
        TrxqAdvertising.SendUnityMessage(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK, _data, AdCode.Close);
    }

    protected final void openAdInternal() {
        TrxqAdvertising.SendUnityMessage(GameInterFace.STARSDK_REWARDED_STATUS_CALLBACK, _data, AdCode.Open);
    }

    /******************************
     *******OVERRIDABLE EVENT******
     ******************************/

    public boolean supportCache() {
        return false;
    }

    public boolean isAdActivity(Activity activity, Bundle savedInstanceState) {
        return false;
    }
}
