/* Stand-in for the HMSAgent v4 wrapper's update-check handler (Huawei's HMS Core services; not served here). */
package com.huawei.v4.android.hms.agent.common.handle;

public interface CheckUpdateHandler {
    void onResult(int rst);
}
