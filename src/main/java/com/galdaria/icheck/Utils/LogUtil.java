/*
 * Debug logging under one app tag, where "" + msg turns a null message into the text null.
 */
package com.galdaria.icheck.Utils;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "ICheck";

	public static void d(String msg) {
		Log.d(TAG, "" + msg);
	}
}
