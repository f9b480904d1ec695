/*
 * Connects app lifecycle and purchase events to the IGAWorks SDKs. Init keeps the Application and
 * turns on automatic session tracking. onCreate sets the device id as the user id and starts
 * LiveOps, and onResume resumes LiveOps. Send parses the JSON payload and then, for any event,
 * requests a LiveOps popup resource and logs whether it arrived. SendPurchase reports a purchase
 * to Adbrix. Init must run first, because Send and SendPurchase use the stored Application.
 */
package com.ixvinia.analytics.igaw;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductAttrModel;
import com.igaworks.commerce.IgawCommerceProductCategoryModel;
import com.igaworks.commerce.IgawCommerceProductModel;
import com.igaworks.liveops.IgawLiveOps;
import com.igaworks.liveops.livepopup.LiveOpsPopupResourceEventListener;
import com.ixvinia.analytics.Analytics;
import com.ixvinia.analytics.TrxqAnalytics;
import com.melvovo.starutil.func.Device;
import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;
import com.xl.utils.StarUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IGAWAnalytics implements Analytics {
    /**
     * Set by Init and used by Send and SendPurchase; it stays null until Init runs.
     */
    private Application application;


    @Override
    public void Init(Application app) {
        System.out.println("==============IGAWAnalytics Init===========");
        this.application = app;
        IgawCommon.autoSessionTracking(app);

    }

    @Override
    public void onCreate(final Activity act) {
        // The user is identified by device id, not by any account id.
        IgawCommon.setUserId(act, Device.GetDeviceId());
        IgawLiveOps.initialize(act);
    }

    @Override
    public void onResume(final Activity act) {
        IgawLiveOps.resume(act);
    }

    @Override
    public void onPause(Activity act) {

    }

    @Override
    public void Send(String event, String data) {

        // Malformed JSON is printed and then treated like null data.
        JSONObject jsonData = null;
        if (data != null) {
            try {
                jsonData = new JSONObject(data);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        // optString returns an empty string for a missing key, so an absent price and an empty
        // price both skip the currency lookup.
        String price = jsonData != null ? jsonData.optString("price") : null;
        if (price != null && !price.equals("")) {
            StarUtils.getObjectFromApplicationMetaData(application, "ANALYTICS_CURRENCY").toString();
        }
        IgawLiveOps.requestPopupResource(application, new LiveOpsPopupResourceEventListener() {
            @Override
            public void onReceiveResource(boolean received) {
                Log.d("liveops", "isReceivePopupResource? :: " + received);

            }
        });

    }

    @Override
    public void SendAuto(String event, StarExtendDataInfo extendData, StarPayInfo payInfo) {

    }

    @Override
    public void SendPurchase(StarExtendDataInfo extendData, StarPayInfo payInfo) {
        // A purchase is reported only when the price is non-empty. parseDouble throws
        // NumberFormatException for text such as "9,99" or "$5".
        if (extendData.purchase_price != null && !extendData.purchase_price.equals("")) {
            HashMap attributeMap = new HashMap<>();
            attributeMap.put("att1", "value1");
            attributeMap.put("att2", "value2");
            attributeMap.put("att3", "value3");

            String order = payInfo.cporderid;
            IgawCommerceProductAttrModel attribute = new IgawCommerceProductAttrModel(attributeMap);
            // Only the price and order id come from the call; the product id, name, category,
            // attribute map and currency (KRW) are fixed, whatever payInfo says.
            IgawCommerceProductModel product = IgawCommerceProductModel.create("productID_1",
                    "ProudctName_1", Double.parseDouble(extendData.purchase_price), 0,
                    1, IgawCommerce.Currency.KR_KRW, IgawCommerceProductCategoryModel.create("spar"),
                    attribute);

            IgawAdbrix.purchase(application, order, product, IgawCommerce.IgawPaymentMethod.MobilePayment);
        }

    }

    @Override
    public String getFlag() {
        return TrxqAnalytics.IGAW;
    }


}
