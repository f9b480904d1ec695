/*
 * Stand-in for Google Play Billing's Purchase (the Play Billing library is not served here): one
 * purchase as Play hands it over, its JSON and its signature.
 */
package com.android.billingclient.api;

import org.json.JSONObject;

public class Purchase {

    private final String json;
    private final String signature;

    public Purchase(String json, String signature) {
        this.json = json;
        this.signature = signature;
    }

    public String getOriginalJson() {
        return json;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return field("purchaseToken");
    }

    public int getPurchaseState() {
        return Integer.parseInt(field("purchaseState"));
    }

    String field(String name) {
        try {
            return new JSONObject(json).optString(name);
        } catch (Exception e) {
            return "";
        }
    }
}
