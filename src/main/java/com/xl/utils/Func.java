/*
 * Writes to the Android info log under one fixed tag; given content, the message becomes "desc:
 * content", otherwise desc alone.
 */
package com.xl.utils;

import android.util.Log;

public class Func {

    public static void log(final String content) {
        log(content, null);
    }

    public static void log(final String desc, final String content) {
        final String str;
        if (null != content) {
            str = desc + ": " + content;
        } else {
            str = desc;
        }

        Log.i("StarSDK", str);
    }



}
