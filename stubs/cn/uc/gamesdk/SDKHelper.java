/* Stand-in for the UC (Ali/九游) game SDK, a sign-in and billing service that can't be had here. */
package cn.uc.gamesdk;

import android.app.Application;
import android.content.Context;

public class SDKHelper {
    /** true in a process of the app other than its main one (e.g. "package:remote"). */
    public static boolean isBackground(Context context) {
        String process = Application.getProcessName();
        return process != null && !process.equals(context.getPackageName());
    }
}
