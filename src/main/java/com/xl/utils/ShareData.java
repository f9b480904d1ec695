/*
 * Wraps one private SharedPreferences file, named by the prefix given at construction, for storing
 * and reading string values by key; GetShareData returns an empty string when the key is absent.
 */
package com.xl.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareData {

	private Context mContext;
	private String mPrefixName;

	public ShareData(Context context, String prefixName) {
		mContext = context;
		mPrefixName = prefixName;
	}

	public void SetShareData(String key, String value) {
		SharedPreferences.Editor editor = getSharedPreference().edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String GetShareData(String key) {
		return getSharedPreference().getString(key, "");
	}

	private SharedPreferences getSharedPreference() {
		return mContext.getSharedPreferences(mPrefixName, Context.MODE_PRIVATE);
	}
}
