/* Stand-in for the HMSAgent v4 wrapper's player anti-addiction info handler (Huawei's HMS Core services; not served here). */
package com.huawei.v4.android.hms.agent.game.handler;

import com.huawei.hms.jos.games.player.PlayerExtraInfo;

public interface GetPlayerExtraInfoHandler {
    void onResult(int retCode, PlayerExtraInfo extraInfo);
}
