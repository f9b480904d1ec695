/*
 * Stand-in for the Hive SDK v4 (com.hive.base, not served by any registry): closes the app.
 */
package com.hive.base;

import com.hive.HiveActivity;

public class Android {

    public static final Android INSTANCE = new Android();

    public void finish() {
        if (HiveActivity.activity != null) HiveActivity.activity.finish();
        System.exit(0);
    }
}
