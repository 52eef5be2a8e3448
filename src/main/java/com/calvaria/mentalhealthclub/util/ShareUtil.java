/*
 * Wraps the private preferences file named by Constant.PACKAGE_NAME and writes booleans and
 * strings with commit. A key that was never written reads back as false or as an empty string.
 */
package com.calvaria.mentalhealthclub.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvaria.mentalhealthclub.Constant;

/**
 * The app's shared preferences.
 */
public class ShareUtil {
	private SharedPreferences sp;

	public ShareUtil(Context context) {
		sp = context.getSharedPreferences(Constant.PACKAGE_NAME, Context.MODE_PRIVATE);
	}

	public void updateSp(String key, boolean value) {
		// commit writes synchronously, so the value is stored before the call returns.
		sp.edit().putBoolean(key, value).commit();
	}

	public void updateSp(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public boolean getBooleanValues(String key) {
		return sp.getBoolean(key, false);
	}

	public String getStringValues(String key) {
		return sp.getString(key, "");
	}
}
