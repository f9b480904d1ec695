/*
 * Static entry point between the game and the ad adapter. Init builds the network list from
 * manifest meta-data flags by reflection and hands it to the adapter, the default one when none is
 * given; Init must come before every other call. ExcuteOther turns a game JSON request into
 * AdvertisingData using player data kept by SubmitExtendData, resets selection to the first
 * network, applies unit ids and dispatches a load or show. SendUnityMessage is the single outlet
 * for status codes: the adapter sees each one first and may withhold it; otherwise a JSON with oid
 * and code goes to the game.
 */
package com.ixvinia.advertising;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.ixvinia.adapter.AdvertisementDefaultAdapter;
import com.ixvinia.adapter.IAdvertisementAdapter;
import com.xl.data.StarExtendDataInfo;
import com.xl.lrbattle.StarSDK;
import com.xl.utils.StarUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrxqAdvertising {

    private static final String TAG = "TrxqAdvertising";

    public static final String MOPUB = "ad_mopub";
    public static final String ADMOB = "ad_admob";
    public static final String PANGLE = "ad_pangle";
    public static final String TOPON = "ad_topon";
    public static final String UNITY = "ad_unity";
    public static final boolean IS_CACHE_AD = true;//是否缓存广告

    public static final String Key_Load = "TrxqAdvertising.LoadAd";
    private static final String Key_Show = "TrxqAdvertising.ShowAd";
    public static final String FACEBOOK = "ad_facebook";

    /**
     * Static and never cleared, so a second Init appends another set of networks; the adapter
     * keeps this same list object.
     */
    private static List<Advertising> mAdsList = new ArrayList<>();
    private static StarExtendDataInfo mLoginExtendData;

    private static IAdvertisementAdapter mAdapter;

    public static void Init(Application application, IAdvertisementAdapter adapter) {
        if (adapter == null) {
            adapter = new AdvertisementDefaultAdapter();
        }
        mAdapter = adapter;

        // Only presence counts: any non-null meta-data value enables the network.
        Object mopub = StarUtils.getObjectFromApplicationMetaData(application,"OPEN_AD_MOPUB");
        Object admob = StarUtils.getObjectFromApplicationMetaData(application,"OPEN_AD_ADMOB");
        Object pangle = StarUtils.getObjectFromApplicationMetaData(application,"OPEN_AD_PANGLE");
        Object topon = StarUtils.getObjectFromApplicationMetaData(application,"OPEN_AD_TOPON");
        Object unity = StarUtils.getObjectFromApplicationMetaData(application,"OPEN_AD_UNITY");
        Object facebook = StarUtils.getObjectFromApplicationMetaData(application,"OPEN_AD_FACEBOOK");

        // only networks enabled in the manifest meta-data are instantiated
        // All networks share one try, so a missing class stops adding every network listed after
        // it.
        try {
            if (mopub != null) {
                addAd((Advertising) Class.forName("com.ixvinia.advertising.mopub.MopubAdvertising").newInstance());
            }
            if (admob != null) {
                addAd((Advertising) Class.forName("com.ixvinia.advertising.admob.AdmobAdvertising").newInstance());
            }
            if (pangle != null) {
                addAd((Advertising) Class.forName("com.ixvinia.advertising.pangle.PangleAdvertising").newInstance());
            }
            if (topon != null) {
                addAd((Advertising) Class.forName("com.ixvinia.advertising.topon.ToponAdvertising").newInstance());
            }
            if (facebook != null) {
                addAd((Advertising) Class.forName("com.ixvinia.advertising.facebook.FacebookAdvertising").newInstance());
            }
            if (unity != null) {
                addAd((Advertising) Class.forName("com.ixvinia.advertising.unityads.UnityAdsAdvertising").newInstance());
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }


        // The list must be set before Init, which iterates it and, in the default adapter, selects
        // index 0.
        mAdapter.setAdsList(mAdsList);
        mAdapter.Init(application);
    }

    public static void onCreate(Activity activity) {
        mAdapter.OnCreate(activity);
    }

    public static void addAd(Advertising ads) {
        mAdsList.add(ads);
    }

    // keeps the player data submitted on entering the game or creating a role
    public static void SubmitExtendData(StarExtendDataInfo info) {
        String type = info.type;
        // Other submit types leave the stored data unchanged.
        if (type.equals("Type_EnterGame") || type.equals("Type_CreateRole")) {
            mLoginExtendData = info;
        }
    }


    public static void ExcuteOther(String key, String jsonValue) {
        // An empty request or missing login data returns with no callback, so the game hears
        // nothing.
        if (TextUtils.isEmpty(jsonValue)) {
            return;
        }

        if (mLoginExtendData == null) {
            return;
        }

        System.out.println("TrxqAdvertising:ExcuteOther:" + key);

        try {
            JSONObject data = new JSONObject(jsonValue);
            // optString returns an empty string for a missing key; an ad_list given as a JSON
            // array comes back as its text and is parsed again below.
            String ad_type = data.optString("ad_type");
            String ad_unitId = data.optString("ad_unitId");
            String ad_extra = data.optString("ad_extra");
            String ad_list = data.optString("ad_list");
            // Each request restarts the fallback order at the first network.
            mAdapter.setSelect(0);
            mAdapter.setDefaultUnitId(ad_unitId);

            List<AdVO> list = new ArrayList<>();
            // Without an ad_list, unit ids from an earlier request stay in place.
            if (ad_list != null && ad_list.length() > 0) {
                JSONArray array = new JSONArray(ad_list);
                for (int i = 0; i < array.length(); i++) {
                    AdVO vo = AdVO.fromJson(array.getJSONObject(i));
                    list.add(vo);
                }
                mAdapter.setAdsVo(list);
            }

            AdvertisingData adverisingData = new AdvertisingData();
            adverisingData.uid = mLoginExtendData.userId;
            adverisingData.userServerId=mLoginExtendData.userServerId;
            adverisingData.ad_type = ad_type;
            adverisingData.ad_extra = ad_extra;
            adverisingData.jsonValue = jsonValue;

            // Any other key dispatches nothing, though selection and unit ids were already
            // updated.
            if (Key_Load.equals(key)) {
                LoadAd(key, adverisingData);
            } else if (Key_Show.equals(key)) {
                ShowAd(key, adverisingData);
            }

        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void LoadAd(String type, AdvertisingData data) {
        mAdapter.LoadAd(type, data);
    }


    public static void ShowAd(String type, AdvertisingData data) {
        mAdapter.ShowAd(type, data);
    }

    public static void SendUnityMessage(String callbackName, AdvertisingData data, int adCode) {
        Log.d(TAG, "SendUnityMessage --> " + callbackName + " --> " + data.cporderid + " --> " + adCode);
        // The default adapter returns false for a LoadFail it retries on another network, so only
        // the final result reaches the game.
        if (mAdapter.adEventListener(callbackName, data, adCode)) {
            JSONObject object = new JSONObject();
            try {
                // put with a null value removes the key, so a LoadFail before any order was
                // created sends {"code":1003} with no oid.
                object.put("oid", data.cporderid);
                object.put("code", adCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            StarSDK.getInstance().SendMessage(callbackName, object.toString());
        }
    }
}
