/* Stand-in for the HMSAgent v4 wrapper's consume handler (Huawei's HMS Core services; not served here). */
package com.huawei.v4.android.hms.agent.pay.handler;

import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;

public interface ConsumeProductHandler {
    void onResult(int retCode, ConsumeOwnedPurchaseResult result);
}
