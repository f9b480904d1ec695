/*
 * Stand-in for HMS game service's entry point (Huawei HMS Core games; not served here). The trial
 * process the game sets is where HMS reports the signed-in player's real-name check.
 */
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.jos.games.player.GameTrialProcess;

public class Games {

    /** Set by PlayersClient.setGameTrialProcess; the HMSAgent stand-in reports to it after a sign-in. */
    public static GameTrialProcess trialProcess;

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }
}
