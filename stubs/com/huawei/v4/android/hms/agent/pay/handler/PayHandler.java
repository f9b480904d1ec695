/* Stand-in for the HMSAgent v4 wrapper's purchase handler (Huawei's HMS Core services; not served here). */
package com.huawei.v4.android.hms.agent.pay.handler;

import com.huawei.hms.iap.entity.PurchaseResultInfo;

public interface PayHandler {
    /** 0 paid; 60000 cancelled; 60051 the product is owned already; -1 other failures. */
    void onResult(int retCode, PurchaseResultInfo payInfo);
}
