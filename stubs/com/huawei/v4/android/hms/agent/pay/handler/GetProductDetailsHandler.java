/* Stand-in for the HMSAgent v4 wrapper's product details handler (Huawei's HMS Core services; not served here). */
package com.huawei.v4.android.hms.agent.pay.handler;

import com.huawei.hms.iap.entity.ProductInfoResult;

public interface GetProductDetailsHandler {
    void onResult(int retCode, ProductInfoResult result);
}
