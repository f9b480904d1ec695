/*
 * Stand-in for Google Play Billing's SkuDetails (the Play Billing library is not served here): a
 * product as the store lists it, with its price as shown to the buyer.
 */
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;
    private final String price;
    private final String currency;

    public SkuDetails(String sku, String price, String currency) {
        this.sku = sku;
        this.price = price;
        this.currency = currency;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return currency;
    }
}
