/*
 * Drives the login, registration, reset and sign-out screens through their views against the
 * backend that AppTest runs. Server replies arrive asynchronously, so each step waits for the
 * toast that its reply produces. Each test then checks which activity was launched and what
 * SharePrefUtil saved. login() fills the login form and presses its button, and pref() reads a
 * saved string.
 */
package com.galdaria.icheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galdaria.icheck.Utils.SharePrefUtil;
import com.galdaria.icheck.activity.AgreementActivity;
import com.galdaria.icheck.activity.ForgetActivity;
import com.galdaria.icheck.activity.LoginActivity;
import com.galdaria.icheck.activity.MainActivity;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.activity.RegisterActivity;
import com.galdaria.icheck.fragment.MeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

/**
 * Sign-in, registration, password reset and sign-out, as a user runs them from the login screen.
 */
public class AccountTest extends AppTest {

	/**
	 * The activity must already be set up, since this looks the field up in its views.
	 */
	private static void fill(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String pref(String key) {
		// A missing key reads as SharePrefUtil.defuat_Value.
		return SharePrefUtil.getString(context(), key, SharePrefUtil.defuat_Value);
	}

	/**
	 * Returns before the server replies, so callers wait for the result toast before checking
	 * anything.
	 */
	private static LoginActivity login(String mobile, String pwd, boolean remember) {
		LoginActivity login = start(LoginActivity.class);
		fill(login, R.id.login_phone, mobile);
		fill(login, R.id.login_password, pwd);
		((CheckBox) login.findViewById(R.id.login_jz)).setChecked(remember);
		login.findViewById(R.id.login_login).performClick();
		return login;
	}

	@Test
	public void signInSavesTheMemberAndOpensMain() {
		LoginActivity login = login("13800000001", "123456", true);
		waitForToast("登录成功");
		assertEquals(MainActivity.class.getName(), started(login));
		assertEquals("张三", pref("member_name"));
		assertEquals("促销员", pref("member_job"));
		// The session key is only required to be non-empty, since the server chooses it.
		assertNotEquals("", pref("key"));
		// The push alias saved is the mobile number used to sign in.
		assertEquals("13800000001", pref("Jpush_Alias"));
		// A fresh login screen shows the remembered password with its box ticked.
		LoginActivity next = start(LoginActivity.class);
		assertEquals("123456", ((EditText) next.findViewById(R.id.login_password)).getText().toString());
		assertTrue(((CheckBox) next.findViewById(R.id.login_jz)).isChecked());
	}

	@Test
	public void signInWithoutRememberingClearsTheForm() {
		login("13800000001", "123456", true);
		waitForToast("登录成功");
		// Signing in again without remembering clears the saved username. The pref is polled
		// because it changes only after the reply arrives.
		login("13800000001", "123456", false);
		waitFor(() -> pref("username").isEmpty());
		assertEquals("", ((EditText) start(LoginActivity.class).findViewById(R.id.login_phone)).getText().toString());
	}

	@Test
	public void signInIsRefusedWithTheReason() {
		LoginActivity login = login("13800000001", "wrong", false);
		waitForToast("密码错误");
		// A refused sign-in launches no activity.
		assertEquals(null, started(login));
		login("", "123456", false);
		// Empty fields are caught before any request is sent, so their toast is already there and
		// is read without waiting.
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		login("13800000001", "", false);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerWithTheSmsCode() {
		RegisterActivity register = start(RegisterActivity.class);
		fill(register, R.id.register_phone, "13900000009");
		register.findViewById(R.id.register_getvcode).performClick();
		waitForToast("验证码已发送");
		TextView getCode = (TextView) register.findViewById(R.id.register_getvcode);
		// Three seconds of main-looper time let the countdown run. The button then shows the
		// seconds left and cannot be pressed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(getCode.getText().toString().endsWith("秒后重新获取"));
		assertFalse(getCode.isClickable());
		// Picks whichever of two six-digit codes differs from the one the backend issued, so this
		// code is always wrong.
		fill(register, R.id.register_vcode, "000000".equals(backend.codes.get("13900000009")) ? "111111" : "000000");
		fill(register, R.id.register_password, "abc123");
		fill(register, R.id.register_repassword, "abc123");
		register.findViewById(R.id.register_register).performClick();
		waitForToast("验证码错误");
		// Uses the code the backend issued for this number, read straight from it.
		fill(register, R.id.register_vcode, backend.codes.get("13900000009"));
		register.findViewById(R.id.register_register).performClick();
		waitForToast("注册成功");
		assertEquals(LoginActivity.class.getName(), started(register));
		// After registration, the member name saved is the mobile number.
		assertEquals("13900000009", pref("member_name"));
	}

	@Test
	public void registerRefusesAKnownMobileAndLinksToAgreementAndLogin() {
		RegisterActivity register = start(RegisterActivity.class);
		fill(register, R.id.register_phone, "13800000001");
		register.findViewById(R.id.register_getvcode).performClick();
		waitForToast("该手机号已注册");
		// The button keeps its original label after the refusal, so no countdown started.
		assertEquals("获取验证码", ((TextView) register.findViewById(R.id.register_getvcode)).getText().toString());
		register.findViewById(R.id.register_agreement).performClick();
		assertEquals(AgreementActivity.class.getName(), started(register));
		// Robolectric records started activities without launching them, so the agreement screen
		// is built separately to check its page and title.
		AgreementActivity agreement = start(AgreementActivity.class);
		assertEquals("file:///android_asset/index.html",
				shadowOf((WebView) agreement.findViewById(R.id.wView)).getLastLoadedUrl());
		assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.title)).getText().toString());
		register.findViewById(R.id.register_tologin).performClick();
		assertEquals(LoginActivity.class.getName(), started(register));
		// Going to login also finishes the registration screen.
		assertTrue(register.isFinishing());
	}

	@Test
	public void forgottenPasswordIsReset() {
		ForgetActivity forget = start(ForgetActivity.class);
		fill(forget, R.id.forget_phone, "13900000008");
		forget.findViewById(R.id.forget_getvcode).performClick();
		waitForToast("该手机号未注册");
		fill(forget, R.id.forget_phone, "13800000002");
		forget.findViewById(R.id.forget_getvcode).performClick();
		waitForToast("验证码已发送");
		fill(forget, R.id.forget_vcode, backend.codes.get("13800000002"));
		fill(forget, R.id.forget_password, "newpass");
		fill(forget, R.id.forget_repassword, "newpass");
		forget.findViewById(R.id.forget_forget).performClick();
		waitForToast("修改成功");
		assertEquals(LoginActivity.class.getName(), started(forget));
		// After the reset the old password is refused and the new one is accepted.
		login("13800000002", "123456", false);
		waitForToast("密码错误");
		login("13800000002", "newpass", false);
		waitForToast("登录成功");
	}

	@Test
	public void signOutFromTheMeTab() throws IOException {
		// Signs in by posting directly rather than through the login screen, then sets the push
		// alias that sign-out must clear.
		signIn("13800000001");
		SharePrefUtil.saveString(context(), "Jpush_Alias", "13800000001");
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.meau_me).performClick();
		// The fragment and then its view appear only after the main looper runs, so each is
		// polled.
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("meFragment") != null);
		MeFragment me = (MeFragment) main.getSupportFragmentManager().findFragmentByTag("meFragment");
		waitFor(() -> me.getView() != null);
		me.getView().findViewById(R.id.login_out).performClick();
		// Signing out clears the alias and the key, opens login and finishes main.
		waitFor(() -> pref("Jpush_Alias").isEmpty());
		assertEquals("", pref("key"));
		assertEquals(LoginActivity.class.getName(), started(main));
		assertTrue(main.isFinishing());
	}
}
