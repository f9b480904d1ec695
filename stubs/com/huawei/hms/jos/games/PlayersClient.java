/* Stand-in for HMS game service's players client (Huawei HMS Core games; not served here). */
package com.huawei.hms.jos.games;

import com.huawei.hms.jos.games.player.GameTrialProcess;

public class PlayersClient {
    public void setGameTrialProcess(GameTrialProcess process) {
        Games.trialProcess = process;
    }
}
