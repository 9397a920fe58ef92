/*
 * Small helpers for long and short toasts and for asking whether the GPS location provider is
 * switched on.
 */
package com.galdaria.icheck.Utils;

import android.content.Context;
import android.location.LocationManager;
import android.widget.Toast;

public class CommonUtil {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void showToastShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static boolean isGpsEnable(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked, so network-based location being on does not count.
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
