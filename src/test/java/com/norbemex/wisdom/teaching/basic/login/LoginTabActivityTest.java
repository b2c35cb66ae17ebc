/*
 * Drives the login screen through its own fields and button against a fresh backend for each test.
 * The outcome is checked by what the screen wrote into shared preferences, by its finish and
 * result code, and by its toasts. Unlike the BackendCase tests, it starts with no stored login, so
 * every login value checked was written by the screen itself.
 */
package com.norbemex.wisdom.teaching.basic.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.norbemex.stub.backend.BackendServer;
import com.norbemex.wisdom.teaching.TestSupport;
import com.norbemex.xuri.wisdom.teaching.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoginTabActivityTest {

	private BackendServer backend;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		backend = TestSupport.startBackend();
		// Built after startBackend, so the screen reads the backend's URL from preferences when it
		// is created.
		activity = Robolectric.buildActivity(LoginTabActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private void login(String account, String password) {
		((EditText) activity.findViewById(R.id.edtAccount)).setText(account);
		((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
		// The click only starts the login; the tests wait for its outcome through
		// TestSupport.waitFor.
		activity.findViewById(R.id.btnLogin).performClick();
	}

	private void waitForToast(final String text) {
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	@Test
	public void loginStoresTheTeacherAndReturnsOk() {
		login(TestSupport.ACCOUNT, TestSupport.PASSWORD);
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The activity finishing is the sign of success; the result code and preferences
				// are read only after it.
				return activity.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(TestSupport.prefs().getBoolean("USER_HAS_LOGIN", false));
		assertEquals(TestSupport.USER_UID, TestSupport.prefs().getString("USER_LOGIN_ACCOUNT_UID", ""));
		assertEquals(TestSupport.ACCOUNT, TestSupport.prefs().getString("USER_LOGIN_ACCOUNT", ""));
		assertEquals("三年级一班", TestSupport.prefs().getString("USER_LOGIN_DEPT_NAME", ""));
		assertEquals("语文", TestSupport.prefs().getString("USER_LOGIN_TEACH_COURSE_NAME", ""));
	}

	@Test
	public void aRefusedPasswordOrAnEmptyFieldKeepsTheScreen() {
		// An empty password is rejected before any request, so its toast is checked at once
		// without waiting.
		login(TestSupport.ACCOUNT, "");
		assertTrue(ShadowToast.showedToast("请输入密码"));
		login(TestSupport.ACCOUNT, "wrong");
		waitForToast("登录失败：账号或密码错误");
		// A refused login leaves the screen open and never sets the login flag.
		assertFalse(activity.isFinishing());
		assertFalse(TestSupport.prefs().getBoolean("USER_HAS_LOGIN", false));
	}
}
