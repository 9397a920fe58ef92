/*
 * Stand-in for the JPush push service's client API, which is not served here. It only keeps the
 * calls that the app makes working: no message ever arrives, and an alias is accepted at once.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
	}

	/** Accepts the alias ("" clears it) and reports success, code 0. */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		// Unlike JPush, which reports the alias result later through the callback, this calls back
		// at once on the caller's thread, before setAlias returns.
		if (callback != null) {
			callback.gotResult(0, alias, null);
		}
	}
}
