/* Stand-in for the HMSAgent v4 wrapper's player info save handler (Huawei's HMS Core services; not served here). */
package com.huawei.v4.android.hms.agent.game.handler;

public interface SaveInfoHandler {
    void onResult(int retCode);
}
