/*
 * Stand-in for IGAW's (adbrix) common SDK, an analytics service that can't be had here: it keeps
 * what the app gives IGAW (here and through IgawLiveOps and IgawAdbrix) and prints it on one line
 * ("IGAW ...").
 */
package com.igaworks;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class IgawCommon {

    /** What the app gave IGAW, one line each, e.g. "setUserId ID", "LiveOps resume", "purchase ...". */
    public static final List<String> records = new ArrayList<>();

    public static void autoSessionTracking(Application app) {
        record("autoSessionTracking " + app.getPackageName());
    }

    public static void setUserId(Context context, String userId) {
        record("setUserId " + userId);
    }

    public static void record(String line) {
        synchronized (records) {
            records.add(line);
        }
        System.out.println("IGAW " + line);
    }

    /** True once the app has given IGAW this line. */
    public static boolean recorded(String line) {
        synchronized (records) {
            return records.contains(line);
        }
    }
}
