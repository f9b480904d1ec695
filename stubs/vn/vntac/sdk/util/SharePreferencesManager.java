/* Stand-in for the vntac SDK's preferences store, where its session lives (see vn.vntac.sdk.VNTacSDK). */
package vn.vntac.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesManager {
    public static final String FILE = "vntac_sdk";

    static SharedPreferences prefs;

    public static void initializeInstance(Context context) {
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
