package com.galdaria.icheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galdaria.icheck.activity.LoginActivity;
import com.galdaria.icheck.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void loginStartsOnItsForm() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
		assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
		assertEquals("爱工作:1.0", ((TextView) activity.findViewById(R.id.text_versionCode)).getText().toString());
		assertTrue(activity.findViewById(R.id.login_login).isShown());
	}
}
