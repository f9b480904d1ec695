/* Stand-in for the HMSAgent v4 wrapper's owned purchases handler (Huawei's HMS Core services; not served here). */
package com.huawei.v4.android.hms.agent.pay.handler;

import com.huawei.hms.iap.entity.OwnedPurchasesResult;

public interface CheckOrderHandler {
    void onResult(int retCode, OwnedPurchasesResult result);
}
