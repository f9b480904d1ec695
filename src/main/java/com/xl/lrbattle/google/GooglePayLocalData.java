/*
 * Holds one store purchase record for local saving, adding purchaseData, signature, sign, token
 * and status to the base PayLocal.SaveLocalData fields. SetJsonData and toJson read and write the
 * same five keys, so a record survives a round trip through JSON.
 */
package com.xl.lrbattle.google;

import com.xl.utils.PayLocal;

import org.json.JSONException;
import org.json.JSONObject;

//Google、onestore支付
public class GooglePayLocalData extends PayLocal.SaveLocalData
{
    public String purchaseData;
    public String signature;
    public String sign;
    public String token;
    public int status;

    @Override
    public boolean Finish() {
        // A record counts as finished only once purchaseData is non-empty; optString gives an
        // empty string for a missing key, so a record loaded without that key is unfinished.
        return purchaseData!=null && !purchaseData.equals("");
    }

    @Override
    public void SetJsonData(JSONObject jObject)
    {
        super.SetJsonData(jObject);

        purchaseData = jObject.optString("purchaseData");
        signature = jObject.optString("signature");
        sign = jObject.optString("sign");
        token = jObject.optString("token");
        status = jObject.optInt("status");
    }
    @Override
    public JSONObject toJson()
    {
        JSONObject jObject = super.toJson();

        try {
            jObject.put("purchaseData",purchaseData);
            jObject.put("signature",signature);
            jObject.put("sign",sign);
            jObject.put("token",token);
            jObject.put("status",status);
        } catch (JSONException e) {
            // A failed put is only logged, and the partly filled object is still returned.
            e.printStackTrace();
        }

        return jObject;
    }
};
