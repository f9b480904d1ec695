/*
 * Stand-in for the Facebook SDK's settings (Facebook's app-events service can't be had here): it
 * keeps each setting and app event it is given (AppEventsLogger hands its events here) and prints
 * it on one line ("Facebook ...").
 */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class FacebookSdk {

    /** What the app gave Facebook, one line each, e.g. "logEvent NAME {key=value}". */
    public static final List<String> records = new ArrayList<>();

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        record("setAutoLogAppEventsEnabled " + enabled);
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        record("addLoggingBehavior " + behavior);
    }

    public static void setIsDebugEnabled(boolean enabled) {
        record("setIsDebugEnabled " + enabled);
    }

    public static void record(String line) {
        synchronized (records) {
            records.add(line);
        }
        System.out.println("Facebook " + line);
    }
}
