/* Stand-in for HMS game service's trial process callbacks (Huawei HMS Core games; not served here). */
package com.huawei.hms.jos.games.player;

public interface GameTrialProcess {
    void onTrialTimeout();

    void onCheckRealNameResult(boolean hasRealName);
}
