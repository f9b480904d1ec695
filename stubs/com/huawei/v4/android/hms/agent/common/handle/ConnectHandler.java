/* Stand-in for the HMSAgent v4 wrapper's connect handler (Huawei's HMS Core services; not served here). */
package com.huawei.v4.android.hms.agent.common.handle;

public interface ConnectHandler {
    /** 0: connected to HMS Core. */
    void onConnect(int rst);
}
