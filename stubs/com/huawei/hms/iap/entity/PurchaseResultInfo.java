/*
 * Stand-in for HMS in-app purchases' purchase answer (Huawei HMS Core IAP; not served here): the
 * purchase data (JSON) and its signature (Base64 SHA256withRSA).
 */
package com.huawei.hms.iap.entity;

public class PurchaseResultInfo {
    private final String inAppPurchaseData;
    private final String inAppDataSignature;

    public PurchaseResultInfo(String inAppPurchaseData, String inAppDataSignature) {
        this.inAppPurchaseData = inAppPurchaseData;
        this.inAppDataSignature = inAppDataSignature;
    }

    public String getInAppPurchaseData() {
        return inAppPurchaseData;
    }

    public String getInAppDataSignature() {
        return inAppDataSignature;
    }
}
