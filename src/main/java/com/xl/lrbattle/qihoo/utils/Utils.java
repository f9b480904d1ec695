/*
 * Static helpers that check whether any network is up, whether the screen is in landscape, and
 * read two fields from login-result JSON text. Each one catches its own failures and returns false
 * or null instead of throwing.
 */
package com.xl.lrbattle.qihoo.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

public class Utils {

	public static boolean isNetAvailable(Context context) {
		try {
			ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connMgr == null) {
				return false;
			}
			NetworkInfo[] arrNet = connMgr.getAllNetworkInfo();
			if (arrNet == null) {
				return false;
			}
			// One network that is connected or still connecting is enough; the loop stops at the
			// first such entry.
			for (NetworkInfo info : arrNet) {
				if (info.isConnectedOrConnecting()) {
					return true;
				}
			}
		} catch (Throwable e) {
		}
		// Reached on an empty array, when no network qualifies, or when any call above throws.
		return false;
	}

	public static boolean isScreenLandscape(Context context) {
		if (context == null) {
			return false;
		}

		Configuration configuration = context.getResources().getConfiguration();
		if (configuration == null) {
			return false;
		}
		return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean isCancelLogin(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			// A missing errno falls back to -1, so a JSON object without errno counts as
			// cancelled, the same as an explicit -1. Text that is not valid JSON gives false.
			int errno = json.optInt("errno", -1);
			return -1 == errno;
		} catch (Exception e) {
			return false;
		}
	}

	public static String parseAccessTokenFromLoginResult(String login_result){
		try{
			JSONObject json = new JSONObject(login_result);
			JSONObject data = json.getJSONObject("data");
			return data.getString("access_token");
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
}
