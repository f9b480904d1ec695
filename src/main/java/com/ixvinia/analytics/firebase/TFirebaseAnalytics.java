/*
 * Adapts a generic analytics interface to Firebase Analytics, turning named events and their JSON
 * parameters into Firebase events. onCreate gets the Firebase instance from an activity and must
 * run before any logging call, since mFirebaseAnalytics stays null until then. Init keeps the
 * application, which Send needs whenever a price is present. Send unpacks a nested JSON string
 * into a Bundle, and SendAuto maps LevelAchieved to level_up with the user's level.
 */
package com.ixvinia.analytics.firebase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvinia.analytics.Analytics;
import com.ixvinia.analytics.TrxqAnalytics;
import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;
import com.xl.utils.Func;
import com.xl.utils.StarUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TFirebaseAnalytics implements Analytics {
    /**
     * Set by onCreate; Send and SendAuto both log through it.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set by Init and used only to read the ANALYTICS_CURRENCY manifest metadata.
     */
    private Application application;

    @Override
    public void onCreate(Activity activity) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    @Override
    public void Init(Application application) {
        this.application = application;
    }

    @Override
    public void Send(String event, String json_event_param) {
        // The parameter is double-encoded: the outer object's "param" field is itself a JSON
        // string, e.g. {"param":"{\"price\":\"0.99\"}"} yields the inner object {"price":"0.99"}.
        JSONObject json_param = null;
        try {
            JSONObject json = null;
            if (json_event_param != null) {
                json = new JSONObject(json_event_param);
            }
            if (json != null && !json.optString("param").equals("")) {
                json_param = new JSONObject(json.optString("param"));
            }

        } catch (JSONException e) {
            // Malformed outer or inner JSON is only printed; json_param stays null and the event
            // is still logged with an empty bundle.
            e.printStackTrace();
        }
        Bundle params = new Bundle();
        if(json_param != null){
                // optString gives "" for a missing key, so each field below is added only when
                // present.
                String price = json_param.optString("price");
            if(price != null && !price.equals("")) {
                String currency = StarUtils.getObjectFromApplicationMetaData(application, "ANALYTICS_CURRENCY").toString();
                // price must parse as a double, e.g. "4.99" becomes 4.99; a non-numeric price
                // throws NumberFormatException out of Send, because this block has no catch.
                params.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(price));
                params.putString(FirebaseAnalytics.Param.CURRENCY, currency);
            }

                String groupId = json_param.optString("groupId");
                if(groupId!=null && !groupId.equals("")){
                    params.putString("group_id",groupId);
                }

                // ad_unit_id is sent under the key ad_unit_name, and groupId above under group_id.
                String adUnitId = json_param.optString("ad_unit_id");
                if(adUnitId!=null && !adUnitId.equals("")){
                    params.putString("ad_unit_name",adUnitId);
                }

                String success = json_param.optString("success");
                if(success!=null && !success.equals("")){
                    // success must be an integer string such as "1", and is sent as a long.
                    params.putLong("success",Long.parseLong(success));
                }
           }

        // Logged even with an empty bundle, e.g. when json_event_param is null.
        mFirebaseAnalytics.logEvent(event, params);
    }

    @Override
    public void SendAuto(String event, StarExtendDataInfo starExtendDataInfo, StarPayInfo starPayInfo) {
        Bundle params = new Bundle();
        // Only LevelAchieved carries data: userLv is parsed as a long and the event is renamed
        // level_up. Any other event name goes to Firebase unchanged with an empty bundle.
        if ("LevelAchieved".equals(event)) {
            params.putLong(FirebaseAnalytics.Param.LEVEL, Long.parseLong(starExtendDataInfo.userLv));
            event = "level_up";
        }
        log("SendAuto", event);
        mFirebaseAnalytics.logEvent(event, params);
    }

    @Override
    public void SendPurchase(StarExtendDataInfo starExtendDataInfo, StarPayInfo starPayInfo) {
        if (starExtendDataInfo.purchase_price != null && !starExtendDataInfo.purchase_price.equals("")) {
            String currency = StarUtils.getObjectFromApplicationMetaData(application, "ANALYTICS_CURRENCY").toString();
        }
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public String getFlag() {
        return TrxqAnalytics.FIREBASE;
    }

    private void log(String TAG, String msg) {
        // Tags get the prefix fireBase., e.g. fireBase.SendAuto.
        Func.log("fireBase." + TAG, msg);
    }
}
