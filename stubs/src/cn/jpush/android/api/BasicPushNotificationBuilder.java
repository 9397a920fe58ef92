/*
 * Stand-in for the JPush push service's notification builder (see JPushInterface).
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

	public int statusBarDrawable;

	public BasicPushNotificationBuilder(Context context) {
	}
}
