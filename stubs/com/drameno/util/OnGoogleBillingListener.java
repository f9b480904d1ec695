/*
 * Stand-in for the listener of the project's Google Play billing wrapper (com.drameno.util, kept
 * out of the tree): what the billing stand-in GoogleBillingUtil reports. isSelf tells the listener
 * of the activity that asked.
 */
package com.drameno.util;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public abstract class OnGoogleBillingListener {

    public void onBillingServiceDisconnected() {
    }

    public void onSetupSuccess(boolean isSelf) {
    }

    /** One unconsumed purchase of the account: index counts from 1 up to size. */
    public boolean onRecheck(Purchase purchase, boolean isSelf, int index, int size) {
        return false;
    }

    /** The account owns no unconsumed purchase. */
    public void onRecheckEmpty() {
    }

    public void onQuerySuccess(String skuType, List<SkuDetails> list, boolean isSelf) {
    }

    public boolean onPurchaseSuccess(Purchase purchase, boolean isSelf) {
        return false;
    }

    public void onConsumeSuccess(String purchaseToken, boolean isSelf) {
    }

    public void onAcknowledgePurchaseSuccess(boolean isSelf) {
    }

    public void onError(GoogleBillingUtil.GoogleBillingListenerTag tag, boolean isSelf) {
    }

    public void onFail(GoogleBillingUtil.GoogleBillingListenerTag tag, int responseCode, boolean isSelf) {
    }
}
