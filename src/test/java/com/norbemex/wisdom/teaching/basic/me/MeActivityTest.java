/*
 * Robolectric tests of MeActivity, the account screen, run against the BackendCase backend. They
 * cover refreshing the user and head image, uploading a cropped gallery picture, the version check
 * and upgrade dialog, and switching class through a wheel dialog, which restarts the app. They
 * also cover logout, clearing the cache, the rows that open other screens and the two-press BACK
 * exit. Much of the work finishes off the test thread, so the helpers poll through
 * TestSupport.waitFor for a toast, a dialog or a preference before asserting.
 */
package com.norbemex.wisdom.teaching.basic.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.norbemex.wisdom.teaching.BackendCase;
import com.norbemex.wisdom.teaching.TestSupport;
import com.norbemex.wisdom.teaching.basic.main.HomePageXuriActivityTest;
import com.norbemex.wisdom.teaching.basic.main.LauncherActivity;
import com.norbemex.wisdom.teaching.basic.main.MainActivityForXuri;
import com.norbemex.wisdom.teaching.basic.main.MainActivityForXuriTest;
import com.norbemex.wisdom.teaching.basic.main.NorbemexApplication;
import com.norbemex.wisdom.teaching.util.ConstantUtil;
import com.norbemex.wisdom.teaching.util.DialogUtil;
import com.norbemex.wisdom.teaching.widget.NorbemexWheelView;
import com.norbemex.xuri.wisdom.teaching.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HomePageXuriActivityTest.SignedArchives.class, MainActivityForXuriTest.TabsInTheirWidget.class})
public class MeActivityTest extends BackendCase {

	// Set by open() and read by text() and the tests; each test calls open() before using it.
	private Activity activity;

	private Activity open() {
		activity = Robolectric.buildActivity(MeActivity.class).setup().get();
		return activity;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	// Polls until a toast with exactly this text has been shown at any point, not only the latest
	// one.
	private static void waitForToast(final String text) {
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	// Waits until the latest dialog is of the given type and is showing, then returns it; an older
	// dialog of another type does not satisfy the wait.
	private static Dialog waitForDialog(final Class<? extends Dialog> type) {
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	// The backend's row in the teachers table for the logged-in account, read after the screen has
	// sent its changes.
	private Map<String, String> teacher() {
		return backend.getState().find("teachers", "user_account", TestSupport.ACCOUNT);
	}

	@Test
	public void showsTheUserThenRefreshesItAndItsHeadImage() {
		// A stale name is stored first, so the name assertion below can only pass once the refresh
		// from the backend has replaced it.
		TestSupport.prefs().edit().putString("USER_LOGIN_NAME", "旧名字").commit();
		open();
		assertEquals("旭日实验小学 三年级一班", text(R.id.setting_userclass));
		assertEquals(TestSupport.ACCOUNT, text(R.id.setting_useraccount));
		// The head-icon path is written once the refresh and image download complete, so its
		// appearance marks the point where the name can be checked.
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !TestSupport.prefs().getString("USER_LOGIN_HEAD_ICON_PATH", "").equals("");
			}
		});
		assertEquals(teacher().get("user_name"), text(R.id.setting_username));
		assertTrue(new File(TestSupport.prefs().getString("USER_LOGIN_HEAD_ICON_PATH", "")).exists());
	}

	@Test
	public void aNewHeadImageFromTheGalleryIsCroppedUploadedAndShown() throws Exception {
		open();
		// The head row opens a chooser dialog whose local-photo button starts the gallery pick for
		// a result.
		activity.findViewById(R.id.lySetHead).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnLocalPhoto).performClick();
		Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Uri picked = Uri.fromFile(new File("stubs/data/files/images/head_teacher.png").getAbsoluteFile());
		// The picked image is handed to a crop request that carries the same URI as its data.
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		// The crop screen writes the square picture where it is told.
		Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The file is copied to the output URI taken from the crop intent, which is where the
		// result is read from.
		Files.copy(Paths.get(picked.getPath()), Paths.get(cropped.getPath()));
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);

		waitForToast("保存头像成功！");
		// The backend records the uploaded image under "uploads/".
		assertTrue(teacher().get("head_icon").startsWith("uploads/"));
		String path = TestSupport.prefs().getString("USER_LOGIN_HEAD_ICON_PATH", "");
		assertTrue(path.startsWith(ConstantUtil.getHeadSavePath(activity)));
		ImageView head = (ImageView) activity.findViewById(R.id.lySetHead);
		// The head view shows a bitmap decoded from the saved path, proving the new picture is
		// displayed.
		assertEquals(path, shadowOf(((BitmapDrawable) head.getDrawable()).getBitmap()).getCreatedFromPath());
	}

	@Test
	public void theVersionCheckSaysLatestOrOffersTheUpdateRefusingAForeignSignature() {
		// onWifi sets up the network state under which the version check goes ahead.
		HomePageXuriActivityTest.onWifi();
		// With the backend's latest version at "1.0" only a toast appears; raising it to "2.0"
		// brings up the upgrade dialog.
		backend.getState().find("settings", "key", "latest_version").put("value", "1.0");
		open().findViewById(R.id.lyUpdate).performClick();
		waitForToast("当前已经是最新版本");

		backend.getState().find("settings", "key", "latest_version").put("value", "2.0");
		activity.findViewById(R.id.lyUpdate).performClick();
		final Dialog dialog = waitForDialog(DialogUtil.UpgradeDialog.class);
		assertEquals("以后再说", ((TextView) dialog.findViewById(R.id.btnDealLater)).getText().toString());
		// The installed app is signed with another key than the download.
		dialog.findViewById(R.id.btnDownloadNow).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The failed download is reported inside the same dialog, and the button returns
				// to its "立即下载" label so it can be retried.
				return ((TextView) dialog.findViewById(R.id.txtUpgradeDetail)).getText().toString().equals("下载失败，请重试！");
			}
		});
		assertEquals("立即下载", ((TextView) dialog.findViewById(R.id.btnDownloadNow)).getText().toString());
		// The refused download leaves no teaching-2.0.apk in the download folder.
		assertFalse(new File(ConstantUtil.getNewApplicationDownloadPath(activity) + "teaching-2.0.apk").exists());
		dialog.findViewById(R.id.btnDealLater).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void theClassSwitchShowsItsWheelEveryTimeAndRestartsOnTheNewClass() {
		open();
		activity.findViewById(R.id.lySwtichClass).performClick();
		// Closing the wheel through its background and opening it again checks that the dialog
		// appears on every tap.
		waitForDialog(DialogUtil.TeachCourseDialog.class).findViewById(R.id.imgBg).performClick();
		activity.findViewById(R.id.lySwtichClass).performClick();
		Dialog dialog = waitForDialog(DialogUtil.TeachCourseDialog.class);
		NorbemexWheelView wheel = (NorbemexWheelView) dialog.findViewById(R.id.wheelView);
		// The wheel lists the two rows of teacher_classes; choosing index 1 selects 三年级二班 with its
		// course 数学.
		assertEquals(2, wheel.getAdapter().getItemsCount());
		wheel.setCurrentItem(1);
		dialog.findViewById(R.id.btnOk).performClick();
		waitForToast("切换班级成功。");
		assertEquals("三年级二班", TestSupport.prefs().getString("USER_LOGIN_DEPT_NAME", ""));
		assertEquals("数学", TestSupport.prefs().getString("USER_LOGIN_TEACH_COURSE_NAME", ""));
		// After switching, the screen starts LauncherActivity and finishes, and the launcher then
		// goes straight to MainActivityForXuri.
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(LauncherActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(activity.isFinishing());

		Activity launcher = Robolectric.buildActivity(LauncherActivity.class, restart).setup().get();
		assertEquals(MainActivityForXuri.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void anEmptyClassListOnlyClosesTheWheel() {
		// With teacher_classes emptied, the wheel has no items and OK only dismisses it: no switch
		// and no restart.
		backend.getState().table("teacher_classes").clear();
		open().findViewById(R.id.lySwtichClass).performClick();
		Dialog dialog = waitForDialog(DialogUtil.TeachCourseDialog.class);
		assertEquals(0, ((NorbemexWheelView) dialog.findViewById(R.id.wheelView)).getAdapter().getItemsCount());
		dialog.findViewById(R.id.btnOk).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void logoutClearsTheUserAndOpensTheLoginScreen() {
		TestSupport.prefs().edit().putString("USER_CHOOSE_MODEL", "shake_over,").commit();
		// The main screen is built first so the test can check that logout finishes it as well as
		// MeActivity.
		Activity host = Robolectric.buildActivity(MainActivityForXuri.class).setup().get();
		open().findViewById(R.id.lyLoginout).performClick();
		waitForToast("注销成功");
		assertFalse(TestSupport.prefs().getBoolean("USER_HAS_LOGIN", true));
		// The "x" default would be returned if the key were removed, so reading "" shows the value
		// was overwritten with an empty string; likewise for the true default of USER_HAS_LOGIN.
		assertEquals("", TestSupport.prefs().getString("USER_LOGIN_ACCOUNT_UID", "x"));
		assertEquals("", TestSupport.prefs().getString("USER_CHOOSE_MODEL", "x"));
		// Logout empties the application's service URL map and the push tags.
		assertTrue(((NorbemexApplication) RuntimeEnvironment.getApplication()).getServiceUrl().isEmpty());
		assertTrue(PushManager.getInstance().getTags().isEmpty());
		// replaceAll strips everything up to the last dot, so "com.example.LoginTabActivity"
		// becomes "LoginTabActivity".
		assertEquals("LoginTabActivity", shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
		assertTrue(host.isFinishing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theCacheIsClearedAfterTheConfirmation() throws Exception {
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.csv");
		// An empty file is created in the cache directory so its removal shows the cache was
		// cleared.
		new FileOutputStream(cached).close();
		open().findViewById(R.id.lyCache).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("是否清除缓存？", ((TextView) confirm.findViewById(R.id.txtMessage)).getText().toString());
		confirm.findViewById(R.id.btnOk).performClick();
		waitForToast("清除缓存成功!");
		assertFalse(cached.exists());
	}

	@Test
	public void theRowsOpenTheirScreensAndBackTwiceLeavesTheApp() {
		open();
		// rows and screens are parallel arrays: the row at each index must start the screen at the
		// same index.
		int[] rows = {R.id.myclassphoto, R.id.setting_myclass, R.id.setting_setting, R.id.lyContact, R.id.lyEditPassWord,
				R.id.lyAppDownload, R.id.lyChooseModel};
		String[] screens = {"ClassAlbumActivity", "AsafService", "SettingSettingActivity", "SettingContactInfo",
				"SettingPassword", "QrcodeActivity", "ChooseModelActivity"};
		for (int i = 0; i < rows.length; i++) {
			activity.findViewById(rows[i]).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i], intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
			// The AsafService row also passes the service code "T06" as its asafService extra.
			if (i == 1) {
				assertEquals("T06", intent.getStringExtra("asafService"));
			}
		}

		// The first BACK only shows the toast; the second stops GPSLocationService, starts
		// ExitAppService and finishes.
		activity.onBackPressed();
		assertEquals("再按一下返回键退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertEquals("GPSLocationService", shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getShortClassName().replaceAll(".*\\.", ""));
		assertEquals("ExitAppService", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getShortClassName().replaceAll(".*\\.", ""));
		assertTrue(activity.isFinishing());
	}
}
