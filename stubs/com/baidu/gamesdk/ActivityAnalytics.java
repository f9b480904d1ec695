/* Stand-in for the Baidu game SDK's statistics (com.baidu.gamesdk): counts the game's time in front. */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAnalytics {

    private final String name;
    private long resumedAt;

    public ActivityAnalytics(Activity activity) {
        name = activity.getClass().getName();
    }

    public void onResume() {
        resumedAt = System.currentTimeMillis();
    }

    public void onPause() {
        if (resumedAt > 0) System.out.println("BDGameSDK: " + name + " in front " + (System.currentTimeMillis() - resumedAt) + " ms");
        resumedAt = 0;
    }
}
