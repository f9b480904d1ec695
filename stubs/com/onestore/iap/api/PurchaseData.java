/*
 * Stand-in for ONE store IAP's purchase data (the ONE store IAP SDK is not served here): the
 * purchase's JSON and its signature.
 */
package com.onestore.iap.api;

public class PurchaseData {

    private final String purchaseData;
    private final String signature;
    final String productType;

    PurchaseData(String purchaseData, String signature, String productType) {
        this.purchaseData = purchaseData;
        this.signature = signature;
        this.productType = productType;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return purchaseData;
    }
}
