/*
 * Starts the launcher entry and the main screen under the Android test runner and checks their
 * first views. The launch intent must name the login screen, whose version label and login button
 * then show; the main screen must attach its task fragment under its tag and check the task radio
 * button.
 */
package com.galdaria.icheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galdaria.icheck.activity.LoginActivity;
import com.galdaria.icheck.activity.MainActivity;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.fragment.TaskFragment;

import org.junit.Test;

/**
 * The app starts: its launcher shows the login form (printed, as the README's start command shows
 * it), and the main screen opens on the task tab.
 */
public class StartTest extends AppTest {

	@Test
	public void launcherShowsTheLoginForm() {
		// The intent comes from the package manager rather than being built by hand, so the
		// assertion checks the manifest's launcher entry and not just the class.
		Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
		Activity activity = start(LoginActivity.class, launcher);
		print(activity.getWindow().getDecorView(), "");
		assertEquals("爱工作:1.0", ((TextView) activity.findViewById(R.id.text_versionCode)).getText().toString());
		assertTrue(activity.findViewById(R.id.login_login).isShown());
	}

	@Test
	public void mainOpensOnTheTaskTab() {
		MainActivity activity = start(MainActivity.class);
		// Polls for the tag first so that the type check does not run before the fragment is
		// attached.
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("taskFragment") != null);
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("taskFragment") instanceof TaskFragment);
		assertTrue(((RadioButton) activity.findViewById(R.id.meau_task)).isChecked());
	}

	/** Prints the screen: each shown view that has text, indented by depth. */
	private static void print(View view, String indent) {
		// Returning here prunes the whole subtree, since isShown is false for every descendant of
		// a hidden view.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println(indent + view.getClass().getSimpleName() + ": " + text.getText()
					+ (text.getHint() == null ? "" : " [" + text.getHint() + "]"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
