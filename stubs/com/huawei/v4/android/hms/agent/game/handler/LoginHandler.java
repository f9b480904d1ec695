/* Stand-in for the HMSAgent v4 wrapper's sign-in handler (Huawei's HMS Core services; not served here). */
package com.huawei.v4.android.hms.agent.game.handler;

import com.huawei.v4.android.hms.agent.HMSAgent;

public interface LoginHandler {
    /** 0 with the player's data; 7014: the sign-in needs the player's authorisation again; else failed. */
    void onResult(int retCode, HMSAgent.Game.LoginData userData);

    /** The player switched the Huawei ID. */
    void onChange();
}
