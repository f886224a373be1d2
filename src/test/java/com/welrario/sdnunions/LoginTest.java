/*
 * Robolectric tests of the login flow. They cover LoginActivity's checks and the toast each
 * failure shows, how MainActivity handles a new or a stored login, and logout through
 * UserInfoActivity and SettingsActivity. The accounts and texts checked belong to the fixtures of
 * StubTestCase. Steps that finish later are awaited with waitUntil.
 */
package com.welrario.sdnunions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.welrario.sdnunions.commons.MySharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends StubTestCase {

	private static void tryLogin(LoginActivity login, String user, String password, String expectedToast) {
		// Cleared first so that the wait below matches this attempt's toast, not one left by an
		// earlier attempt.
		ShadowToast.reset();
		((EditText) login.findViewById(R.id.edt_username)).setText(user);
		((EditText) login.findViewById(R.id.edt_password)).setText(password);
		login.findViewById(R.id.button_login).performClick();
		waitUntil(() -> expectedToast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void refusesEmptyFieldsAndEachFailedCheck() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Empty fields are refused before any account check. Each account id after that meets a
		// different refusal.
		tryLogin(login, "", "123456", "请输入用户名");
		tryLogin(login, "u1001", "", "请输入密码");
		tryLogin(login, "u1001", "wrong", "密码错误");
		tryLogin(login, "nobody", "123456", "用户不存在");
		tryLogin(login, "u1002", "123456", "用户被停用");
		tryLogin(login, "u1004", "123456", "工会不存在");
		tryLogin(login, "u1003", "123456", "工会被停用");
		// None of the refusals finishes the activity or stores a login.
		assertFalse(login.isFinishing());
		assertFalse(MySharedPreferences.isLogin(login));
	}

	@Test
	public void loginReturnsToMainWhichLoadsTheUserAndItsPendingCounts() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.btn_login).performClick();
		Intent toLogin = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// Main goes to the background, as it would while LoginActivity is on top.
		controller.pause().stop();

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		tryLogin(login, "s2001", "123456", "登录成功");
		assertTrue(login.isFinishing());
		// 20 is the code that MainActivity receives after a successful login.
		assertEquals(20, shadowOf(login).getResultCode());
		assertTrue(MySharedPreferences.isLogin(login));

		// Delivers the login result to main, then brings main back to the front.
		shadowOf(main).receiveResult(toLogin, 20, null);
		controller.restart().resume();
		// Waits for the data loaded after login to arrive before the screen is checked.
		waitUntil(() -> MyApp.instance.union_build_num == 1);
		assertEquals("STREET", MySharedPreferences.getUserType(main));
		assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPagerMain)).getCurrentItem());
		assertEquals(View.VISIBLE, main.findViewById(R.id.txt_moveOA).getVisibility());
		GridView grid = (GridView) main.findViewById(R.id.mygridview);
		// The badge on the first grid item shows a pending count of 1.
		TextView badge = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.text_tip);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
	}

	@Test
	public void aStoredLoginThatFailsItsCheckLogsOut() {
		// A stored login for a disabled account, checked again when MainActivity starts.
		MySharedPreferences.saveLoginInfo("u1002", "123456", true, MyApp.instance);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil(() -> "用户被停用".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(MySharedPreferences.isLogin(main));
		// The failed check sends the user on to LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void userInfoShowsTheStoredUserAndSettingsLogsOut() {
		// Stores a login for u1001 before UserInfoActivity reads it.
		logIn("u1001");
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals("u1001", ((TextView) info.findViewById(R.id.txt_userNumber)).getText().toString());
		assertEquals("张伟", ((TextView) info.findViewById(R.id.txt_userName)).getText().toString());
		assertEquals("华新机械公司工会", ((TextView) info.findViewById(R.id.txt_userUnion)).getText().toString());
		assertEquals("城东街道总工会", ((TextView) info.findViewById(R.id.txt_userUpUnion)).getText().toString());
		assertEquals("启用", ((TextView) info.findViewById(R.id.txt_userStatus)).getText().toString());

		info.findViewById(R.id.btn_setting).performClick();
		Intent toSettings = shadowOf(info).getNextStartedActivity();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup().get();
		// The version text comes from MyApp.getVersionName.
		assertEquals("1.0", ((TextView) settings.findViewById(R.id.txt_vertion)).getText().toString());
		settings.findViewById(R.id.btn_exit_login).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(10, shadowOf(settings).getResultCode());
		assertFalse(MySharedPreferences.isLogin(info));
		// Result 10 from SettingsActivity makes UserInfoActivity finish too.
		shadowOf(info).receiveResult(toSettings, 10, null);
		assertTrue(info.isFinishing());
	}
}
