/* Stand-in for the vntac SDK's utilities: the session token (see vn.vntac.sdk.VNTacSDK). */
package vn.vntac.sdk.util;

public class Utils {
    public static void setAccess_token(String token) {
        SharePreferencesManager.prefs.edit().putString("access_token", token).commit();
    }
}
