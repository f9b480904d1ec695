/*
 * Stand-in for Firebase Analytics (Google's analytics service, which can't be had here): it keeps
 * each event the app logs, with its parameters, and prints it on one line ("Firebase ...").
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class FirebaseAnalytics {

    /** What the app gave Firebase, one line each: "getInstance", "logEvent NAME {key=value, ...}". */
    public static final List<String> records = new ArrayList<>();

    public static class Param {
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
        public static final String LEVEL = "level";
    }

    public static FirebaseAnalytics getInstance(Context context) {
        record("getInstance");
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder();
        for (String key : new TreeSet<>(params.keySet())) {
            sb.append(sb.length() == 0 ? "" : ", ").append(key).append('=').append(params.get(key));
        }
        record("logEvent " + name + " {" + sb + "}");
    }

    private static void record(String line) {
        synchronized (records) {
            records.add(line);
        }
        System.out.println("Firebase " + line);
    }
}
