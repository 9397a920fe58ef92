/*
 * Keeps one shared list of open activities: each screen adds itself when created and removes
 * itself when destroyed, and AppExit closes whatever is left.
 */
package com.galdaria.icheck.Utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens, so that the app can close them all.
 */
public class ScreenManager {

	private static ScreenManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** Forgets the screen and closes it, unless it is only being made anew for a configuration change. */
	public void finishActivity(Activity activity) {
		activities.remove(activity);
		// When this is called from onDestroy the activity is already finishing, so it is only
		// removed, not finished a second time.
		if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
			activity.finish();
		}
	}

	public void AppExit() {
		// Loops over a copy because finishActivity removes entries from the list during the loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			finishActivity(activity);
		}
	}
}
