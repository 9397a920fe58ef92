/*
 * A thin wrapper over one private preferences file, read and written through static key-value
 * calls.
 */
package com.galdaria.icheck.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the "config" preferences.
 */
public class SharePrefUtil {

	/** What getString gives for a key that was never saved. */
	public static final String defuat_Value = "";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		// A key that was never saved gives back defValue.
		return getPreferences(context).getString(key, defValue);
	}

	public static void saveString(Context context, String key, String value) {
		// commit writes at once on the calling thread; the success value it returns is not used.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void remove(Context context, String key) {
		// Removing a key that is not there changes nothing.
		getPreferences(context).edit().remove(key).commit();
	}
}
