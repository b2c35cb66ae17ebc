/*
 * Static helpers that tests call in a fixed order. startBackend comes before building any
 * activity, because it writes the preferences that point the app at the backend's URL. login then
 * stores a logged-in teacher, and waitFor pumps the main looper while background work completes.
 * prefs() resolves the same preferences file the app uses, so what is written here is what the app
 * reads.
 */
package com.norbemex.wisdom.teaching;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;

import com.norbemex.stub.backend.BackendServer;
import com.norbemex.wisdom.teaching.util.ConstantUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

/**
 * What the tests share: the backend stand-in on a free port with the app pointed at it through
 * its own testing setting, a logged-in teacher, and waiting for background work.
 */
public class TestSupport {

	/**
	 * These must match the account in the backend's seed data, because the login test signs in
	 * with them.
	 */
	public static final String ACCOUNT = "zhanglaoshi";
	public static final String PASSWORD = "123456";
	public static final String USER_UID = "5f2c1a9e-0b1d-4c3e-9a7f-1e2d3c4b5a60";

	/** Starts the backend and points the app at it, as AdminConfigActivity's testing setting does. */
	public static BackendServer startBackend() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Binding to port 0 lets the OS pick a free port; the socket is closed at once so the
		// backend can bind that port.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		BackendServer backend = BackendServer.start(port, new File("stubs/data"));
		// commit() writes synchronously, so the setting is in place before the test builds its
		// activity.
		prefs().edit().putString("config_type", "testing").putString("dns_url", backend.getServiceUrl()).commit();
		return backend;
	}

	public static SharedPreferences prefs() {
		Context context = RuntimeEnvironment.getApplication();
		// Mode 0 is MODE_PRIVATE.
		return context.getSharedPreferences(ConstantUtil.getSharedPreferencesName(context), 0);
	}

	/** Stores the seed teacher's login as the login screen does. */
	public static void login() {
		prefs().edit().putBoolean("USER_HAS_LOGIN", true)
				.putString("USER_LOGIN_ACCOUNT", ACCOUNT)
				.putString("USER_LOGIN_ACCOUNT_UID", USER_UID)
				.putString("USER_LOGIN_NAME", "张老师")
				.putString("USER_LOGIN_SCHOOL_ID", "S001")
				.putString("USER_LOGIN_SCHOOL_NAME", "旭日实验小学")
				.putString("USER_LOGIN_DEPT_ID", "D301")
				.putString("USER_LOGIN_DEPT_NAME", "三年级一班")
				.putString("USER_LOGIN_TEACH_COURSE_ID", "C01")
				.putString("USER_LOGIN_TEACH_COURSE_NAME", "语文")
				.commit();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) {
		// The deadline is wall-clock time; the condition is checked after every idle, so one that
		// is already true returns at once without sleeping.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
