/*
 * Base for the app's Robolectric tests. Before each test it starts the local Backend once, or
 * resets it, and points the app's "server" setting at this machine. Its helpers poll the main
 * looper for asynchronous replies, start activities and report what they launched, and drive views
 * with synthetic touches. They can also call the backend's form API directly to set up state such
 * as a signed-in member.
 */
package com.galdaria.icheck;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.galdaria.icheck.Utils.SharePrefUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import server.Backend;

/**
 * Runs the app against the backend stand-in on this machine, started once and reset before each
 * test, with the app's "server" setting pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Static, so one backend serves every test of the run; later tests only reset it.
	 */
	protected static Backend backend;

	@Before
	public void startBackend() throws IOException {
		if (backend == null) {
			backend = new Backend(Paths.get("stubs/server"));
			backend.start();
		} else {
			backend.reset();
		}
		// The setting is restored before each test because serverDown changes it.
		SharePrefUtil.saveString(context(), "server", "127.0.0.1");
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, failing after ten seconds. */
	protected static void waitFor(BooleanSupplier condition) {
		// The deadline uses wall-clock time, not looper time, because replies are produced on
		// other threads.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs everything posted to the main thread, such as reply callbacks, before each
			// check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// Gives request threads time between polls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T start(Class<T> clazz) {
		// setup() takes the activity through create, start, resume and visible before it is
		// returned.
		return Robolectric.buildActivity(clazz).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> clazz, Intent intent) {
		// setClass makes the intent open clazz while keeping its extras.
		return Robolectric.buildActivity(clazz, intent.setClass(context(), clazz)).setup().get();
	}

	/** The activity that the given one started last, or null. */
	protected static String started(Activity activity) {
		// Reading the intent removes it, so each launch is reported once and a second call gives
		// the next one or null.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** The popup window shown last. */
	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Drags the wheel up by that many items, as a finger would. */
	protected static void dragWheel(View wheel, int items, int itemHeight) {
		long time = SystemClock.uptimeMillis();
		// Any start height works, because only the differences between events turn the wheel.
		float y = 1000;
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten equal moves cover the given number of items plus a quarter item. The extra
			// quarter is under half an item, so WheelView.justify snaps back to exactly that many
			// steps. For example, 2 items of 39 px move 87.75 px in steps of 8.775.
			float at = y - (items * itemHeight + itemHeight / 4f) * i / 10;
			wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 100, MotionEvent.ACTION_MOVE, 10, at, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 1100, MotionEvent.ACTION_UP, 10,
				y - items * itemHeight - itemHeight / 4f, 0));
	}

	/** Posts a form to the backend as the app would; returns its JSON reply. */
	protected static JsonObject post(String query, String... fields) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(
				"http://127.0.0.1:" + Backend.API_PORT + "/mobile/index.php?" + query).openConnection();
		connection.setDoOutput(true);
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			// fields are name, value pairs: "a","b","c","d" becomes a=b&c=d. Values are
			// URL-encoded but names are not, and an odd count throws.
			body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// The whole reply body is read and parsed as one JSON object.
		return new Gson().fromJson(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8),
				JsonObject.class);
	}

	/** Points the app at a loopback address where nothing listens, so that each request fails. */
	protected static void serverDown() {
		SharePrefUtil.saveString(context(), "server", "127.0.0.2");
	}

	/** The session key that sign-in saved. */
	protected static String key() {
		return SharePrefUtil.getString(context(), "key", "");
	}

	/** Signs the member in as the login screen does, saving key, name and job. */
	protected static void signIn(String mobile) throws IOException {
		// Posts the login screen's form and copies key, member_name and member_job from the
		// reply's datas. Jpush_Alias is not saved here, so tests that need it set it themselves.
		JsonObject datas = post("act=login", "mobile", mobile, "pwd", "123456", "client", "android").getAsJsonObject("datas");
		SharePrefUtil.saveString(context(), "key", datas.get("key").getAsString());
		SharePrefUtil.saveString(context(), "member_name", datas.get("member_name").getAsString());
		SharePrefUtil.saveString(context(), "member_job", datas.get("member_job").getAsString());
	}
}
