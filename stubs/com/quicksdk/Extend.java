/* Stand-in for QuickSDK (com.quicksdk), a sign-in and billing service that can't be had here. */
package com.quicksdk;

/** The channel the build is packaged for: meta-data quicksdk_channel_type of the app. */
public class Extend {
    private static Extend instance;

    public static Extend getInstance() {
        if (instance == null) instance = new Extend();
        return instance;
    }

    public int getChannelType() {
        try {
            return QuickSdkApplication.app.getPackageManager().getApplicationInfo(QuickSdkApplication.app.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData.getInt("quicksdk_channel_type");
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
