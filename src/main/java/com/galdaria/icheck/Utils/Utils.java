/*
 * Helpers for the display and the package: converting dp to pixels and reading the app's version
 * name.
 */
package com.galdaria.icheck.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

	/** dp to px: 15 dp gives 45 px at density 3. */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 10.5 dp at density 1.5 is 15.75,
		// plus 0.5 gives 16.
		return (int) (dpValue * scale + 0.5f);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
