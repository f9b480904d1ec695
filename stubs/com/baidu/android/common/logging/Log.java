/* Stand-in for the Baidu SDK's logging class (com.baidu.android.common.logging): hands on to android.util.Log. */
package com.baidu.android.common.logging;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
