/*
 * Stand-in for the TopOn (AnyThink) ad SDK's set-up (TopOn's ad service can't be had here): it
 * prints what it is given on one line ("TopOn ...").
 */
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    public static void setNetworkLogDebug(boolean debug) {
        System.out.println("TopOn setNetworkLogDebug " + debug);
    }

    public static void integrationChecking(Context context) {
        System.out.println("TopOn integrationChecking " + context.getPackageName());
    }

    public static void init(Context context, String appId, String appKey) {
        System.out.println("TopOn init appId=" + appId + " appKey=" + appKey);
    }
}
