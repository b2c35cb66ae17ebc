/*
 * Tests HomePageXuriActivity against a backend started for each test. It also holds the static
 * helpers that HomePageNewActivityTest reuses: finding views by type, finding tiles by title,
 * opening a layout and waiting for it to load, and showing the class wheel. A page is chosen
 * through the static MainActivityForXuri.parameter, which is read when the activity is built. The
 * upgrade test combines several pieces: a package-manager shadow that reads real APK signatures,
 * installed signatures made equal to the APK's, WiFi, and a cleared check time.
 */
package com.norbemex.wisdom.teaching.basic.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ApplicationPackageManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.norbemex.stub.backend.BackendServer;
import com.norbemex.wisdom.teaching.TestSupport;
import com.norbemex.wisdom.teaching.getui.DemoIntentService;
import com.norbemex.wisdom.teaching.util.ContactConfigUtil;
import com.norbemex.wisdom.teaching.widget.HomePageView;
import com.norbemex.wisdom.teaching.widget.NorbemexHPSImageTextView;
import com.norbemex.wisdom.teaching.widget.NorbemexImageTextView;
import com.norbemex.wisdom.teaching.widget.NorbemexPagerAdapter;
import com.norbemex.wisdom.teaching.widget.NorbemexViewPager;
import com.norbemex.wisdom.teaching.widget.NorbemexWheelView;
import com.norbemex.xuri.wisdom.teaching.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HomePageXuriActivityTest.SignedArchives.class, MainActivityForXuriTest.TabsInTheirWidget.class})
public class HomePageXuriActivityTest {

	/** The seed update, signed with the stand-in's key. */
	static final String APK = "stubs/data/files/app/teaching-2.0.apk";

	/**
	 * Robolectric reads no APK signatures (its jar reader is native); this reads them with the
	 * JVM's JarFile, as the device's package manager would.
	 */
	@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
	public static class SignedArchives extends ShadowApplicationPackageManager {
		@Implementation
		@Override
		protected PackageInfo getPackageArchiveInfo(String path, int flags) {
			// The signatures flag is cleared before the superclass call, and signatures are filled
			// in here only when the caller asked for them.
			PackageInfo info = super.getPackageArchiveInfo(path, flags & ~PackageManager.GET_SIGNATURES);
			if (info != null && (flags & PackageManager.GET_SIGNATURES) != 0) {
				info.signatures = signatures(path);
			}
			return info;
		}
	}

	// JarFile verifies an entry only once it has been read to the end, and getCertificates returns
	// null until then, so the loop only drains the stream; the manifest's certificates are used as
	// the archive's signatures.
	static Signature[] signatures(String path) {
		try {
			JarFile jar = new JarFile(path);
			JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
			InputStream in = jar.getInputStream(entry);
			while (in.read(new byte[4096]) != -1) {
			}
			in.close();
			// An unsigned entry gives null here, so the next line throws and the catch turns that
			// into an AssertionError.
			Certificate[] certificates = entry.getCertificates();
			jar.close();
			Signature[] signatures = new Signature[certificates.length];
			for (int i = 0; i < certificates.length; i++) {
				signatures[i] = new Signature(certificates[i].getEncoded());
			}
			return signatures;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The device is on WiFi (Robolectric's default network has no type name). */
	public static void onWifi() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The installed app carries these signatures. */
	static void installedSignatures(Signature[] signatures) {
		String name = RuntimeEnvironment.getApplication().getPackageName();
		// Changes the package info the shadow keeps for the installed app in place, so code
		// reading the app's own signatures sees these.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(name).signatures = signatures;
	}

	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = TestSupport.startBackend();
	}

	@After
	public void tearDown() {
		backend.stop();
		// PushData is static, so a command set by one test would otherwise still be waiting when
		// the next test opens a page.
		DemoIntentService.PushData = "";
	}

	// Depth-first with the parent before its children and the root included, so get(0) is the
	// first match in layout order.
	static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/** The tile or list row with that title, or null. */
	public static View tile(Activity activity, String title) {
		// Only views under homePageView are searched, so title bars and the class bar are never
		// matched.
		View root = activity.findViewById(R.id.homePageView);
		// Grid tiles are matched by their own text first; list rows are then found through their
		// title TextView, and the row returned is its parent.
		for (NorbemexImageTextView view : views(root, NorbemexImageTextView.class)) {
			if (view.getText().equals(title)) {
				return view;
			}
		}
		for (TextView view : views(root, TextView.class)) {
			if (view.getId() == R.id.home_page_title && view.getText().toString().equals(title)) {
				return (View) view.getParent();
			}
		}
		// No match gives null, so a caller that clicks it throws NullPointerException.
		return null;
	}

	public static ActivityController<HomePageXuriActivity> open(String layout) {
		// The page reads this static when it is built, so it has to be set before buildActivity.
		MainActivityForXuri.parameter = layout;
		ActivityController<HomePageXuriActivity> controller = Robolectric.buildActivity(HomePageXuriActivity.class).setup();
		waitForPage(controller.get());
		return controller;
	}

	/** Waits until the home page has loaded its layout. */
	static void waitForPage(final Activity activity) {
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The load indicator turning GONE is taken as the end of loading.
				return activity.findViewById(R.id.vCommonLoad).getVisibility() == View.GONE;
			}
		});
	}

	private static String opened(Activity activity, String title) {
		tile(activity, title).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The component's short class name, with everything up to the last dot removed.
		return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	@Test
	public void thePageDrawsItsLayout() throws Exception {
		TestSupport.login();
		Activity activity = open(ContactConfigUtil.HOMEPAGE_LAYOUT_ID_1).get();
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.lyTitleBar)).getChildCount());
		NorbemexViewPager pager = views(activity.findViewById(R.id.svContent), NorbemexViewPager.class).get(0);
		// Two ads are shown as four looping pages.
		assertEquals(4, ((NorbemexPagerAdapter) pager.getAdapter()).getItemCount());
		List<NorbemexHPSImageTextView> classBar = views(activity.findViewById(R.id.lyChooseClassBar), NorbemexHPSImageTextView.class);
		// The class bar joins the stored department and course names with a space.
		assertEquals("三年级一班 语文", classBar.get(0).getText());
		assertNotNull(tile(activity, "荣誉榜"));
		View group = tile(activity, "班级群");
		assertEquals("和家长们聊聊", ((TextView) group.findViewById(R.id.home_page_subtitle)).getText().toString());
		// Rebuilt, the page hands downloaded pictures only to its own views, not to the old page's.
		HomePageView page = (HomePageView) activity.findViewById(R.id.homePageView);
		// Counts the views waiting for pictures before and after loading() rebuilds the page; an
		// equal count shows the old views were dropped from mapImage rather than kept alongside
		// the new ones.
		int pictures = pictureViews(page);
		page.loading();
		waitForPage(activity);
		assertEquals(pictures, pictureViews(page));

		Activity second = open(ContactConfigUtil.HOMEPAGE_LAYOUT_ID_2).get();
		// The second layout shows the stored login name and department read from preferences.
		assertEquals("张老师", ((TextView) second.findViewById(R.id.setting_username)).getText().toString());
		assertEquals("三年级一班", ((TextView) second.findViewById(R.id.setting_userclass)).getText().toString());
	}

	/** The views that the page's picture downloads fill. */
	@SuppressWarnings("unchecked")
	private static int pictureViews(HomePageView page) throws Exception {
		Field field = HomePageView.class.getDeclaredField("mapImage");
		field.setAccessible(true);
		int count = 0;
		for (List<View> views : ((Map<String, List<View>>) field.get(page)).values()) {
			count += views.size();
		}
		return count;
	}

	@Test
	public void tilesOpenTheirScreensAskingForLoginWhereNeeded() {
		// Before login, a tile that needs an account opens the login screen instead of its own.
		Activity loggedOut = open(ContactConfigUtil.HOMEPAGE_LAYOUT_ID_1).get();
		assertEquals("LoginTabActivity", opened(loggedOut, "通知"));

		TestSupport.login();
		Map<String, String> screens = new LinkedHashMap<String, String>();
		// A flat list read in pairs: an entry starting with layout_id= opens that page; any other
		// entry is a tile title, followed by the short class name its click must start.
		String[] pages = {ContactConfigUtil.HOMEPAGE_LAYOUT_ID_1, "通知", "NoticeList", "留言", "LeaspeechListActivity",
				"考勤", "RollcEveryDayNewActivity", "课表", "ScheduleActivity", "班级相册", "ClassAlbumActivity",
				"校园相册", "SchoolAlbumActivity", "班级视频", "JiangjieActivity", "荣誉榜", "HonorListActivity",
				"一卡通", "YKTListActivity", "阅卷", "ScoreActivity", "成绩", "ScoreActivity", "通讯录",
				"ConstactsLableTabActivity", "班级群", "ChatActivity", "未读消息", "ChatListActivity",
				ContactConfigUtil.HOMEPAGE_LAYOUT_ID_2, "学生考勤", "RollcEveryDayActivity", "孩子考勤",
				"RollcEveryDayNewActivity", "名师课堂", "WeiKeListAcitivity", "同步课堂", "TrainListActivity", "趣味答题",
				"HdictHomeActivity", "金币兑换", "AccountActivity", "摇一摇", "ShakeActivity", "幸运转盘", "RotaryTable",
				"我的文章", "ArticleAcitivity", "作品投票", "CommonWebViewActivity",
				ContactConfigUtil.HOMEPAGE_LAYOUT_ID_3, "教育资讯", "HomePageXuriActivity", "校园论坛", "BBSBlockList",
				"校园概况", "ScSummarySwitchSchoolList", "校园资讯", "ScSummarySwitchSchoolList", "数字读书馆", "AsafService",
				"我爱记单词", "AsafService", "名师视频", "AsafService", "应用服务", "AsafService", "学校官网",
				"CommonWebViewActivity", "更多资讯", "EduSubjectList"};
		Activity activity = null;
		for (int i = 0; i < pages.length; i++) {
			if (pages[i].startsWith("layout_id=")) {
				activity = open(pages[i]).get();
			} else {
				// The title is the assertion message, and i++ skips the expected name just
				// checked.
				assertEquals(pages[i], pages[i + 1], opened(activity, pages[i]));
				i++;
			}
		}
		// One tile in the list reopens HomePageXuriActivity, which leaves the static parameter set
		// to the news layout, and that is what this checks.
		assertEquals("layout_id=zxdx_cplate_news", MainActivityForXuri.parameter);
		// The 发现 page itself still asks for a second BACK.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		tile(activity, "电信服务").performClick();
		// The web tile passes the logged-in user's uid in the URL of its weburl extra.
		assertEquals("https://www.example.com/ctc?teuid=" + TestSupport.USER_UID,
				shadowOf(activity).getNextStartedActivity().getStringExtra("weburl"));
		tile(activity, "敬请期待").performClick();
		// A tile for a feature not yet open shows a message dialog instead of starting a screen.
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("该功能暂未开放", ((TextView) tip.findViewById(R.id.txtMessage)).getText().toString());
	}

	@Test
	public void theClassBarSwitchesTheClass() {
		TestSupport.login();
		final Activity activity = open(ContactConfigUtil.HOMEPAGE_LAYOUT_ID_1).get();
		final NorbemexHPSImageTextView classBar = views(activity.findViewById(R.id.lyChooseClassBar), NorbemexHPSImageTextView.class).get(0);
		NorbemexWheelView wheel = showWheel(classBar);
		// The seed data gives the teacher two classes, and the wheel opens on the stored one.
		assertEquals(2, wheel.getAdapter().getItemsCount());
		assertEquals("三年级一班 语文", wheel.getAdapter().getItem(wheel.getCurrentItem()));
		// Picking index 1 and pressing OK in the newest dialog makes the page switch class through
		// the backend.
		wheel.setCurrentItem(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.showedToast("切换班级成功。");
			}
		});
		assertEquals("三年级二班 数学", classBar.getText());
		assertEquals("D302", TestSupport.prefs().getString("USER_LOGIN_DEPT_ID", ""));
		// The push tag for the new class is the school id joined to the department id.
		assertTrue(PushManager.getInstance().getTags().contains("S001D302"));
		// The cached class list is gone: the backend's list now marks the new class.
		wheel = showWheel(classBar);
		assertEquals("三年级二班 数学", wheel.getAdapter().getItem(wheel.getCurrentItem()));
	}

	@Test
	public void anEmptyClassListOnlyClosesTheWheel() {
		// Cleared before login and opening the page, so the page's first class request already
		// finds no classes.
		backend.getState().table("teacher_classes").clear();
		TestSupport.login();
		Activity activity = open(ContactConfigUtil.HOMEPAGE_LAYOUT_ID_1).get();
		View classBar = views(activity.findViewById(R.id.lyChooseClassBar), NorbemexHPSImageTextView.class).get(0);
		assertEquals(0, showWheel(classBar).getAdapter().getItemsCount());
		Dialog wheel = ShadowDialog.getLatestDialog();
		wheel.findViewById(R.id.btnOk).performClick();
		assertFalse(wheel.isShowing());
		assertEquals("D301", TestSupport.prefs().getString("USER_LOGIN_DEPT_ID", ""));
	}

	static NorbemexWheelView showWheel(View classBar) {
		// The wait below only passes for a showing dialog that is a different object from the one
		// that was newest before the click, so a stale wheel is never returned.
		final Dialog before = ShadowDialog.getLatestDialog();
		classBar.performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.isShowing() && (dialog != before || !before.isShowing());
			}
		});
		return (NorbemexWheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheelView);
	}

	@Test
	public void aForcedUpgradeDownloadsChecksAndInstallsOrExits() throws Exception {
		TestSupport.login();
		// Switching the backend's upgrade_style setting to force makes the later button in the
		// dialog exit the program.
		backend.getState().find("settings", "key", "upgrade_style").put("value", "force");
		// The installed app's signatures are made equal to the seed APK's before the page checks
		// for an update.
		installedSignatures(signatures(APK));
		onWifi();
		// A host MainActivityForXuri is built so the exit button has an activity to finish; the
		// end of the test checks that it finishes.
		Activity host = Robolectric.buildActivity(MainActivityForXuri.class).setup().get();
		ActivityController<HomePageXuriActivity> controller = open(ContactConfigUtil.HOMEPAGE_LAYOUT_ID_1);
		final HomePageXuriActivity activity = controller.get();
		// A day on (no check yet today), the page comes back to the front and checks.
		Field checkTime = HomePageXuriActivity.class.getDeclaredField("sCheckTime");
		checkTime.setAccessible(true);
		// The field is private, so reflection sets it; an empty value counts as no check yet, and
		// the resume below runs one.
		checkTime.set(activity, "");
		controller.pause().resume();
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// The newest dialog after the resume is the upgrade dialog; its detail text names the new
		// version.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.txtUpgradeDetail)).getText().toString().contains("最新版本：\n2.0"));
		assertEquals("退出程序", ((TextView) dialog.findViewById(R.id.btnDealLater)).getText().toString());

		dialog.findViewById(R.id.btnDownloadNow).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent next = shadowOf(activity).peekNextStartedActivity();
				// peekNextStartedActivity leaves the intent pending, so getNextStartedActivity
				// below still returns it.
				return next != null && Intent.ACTION_VIEW.equals(next.getAction());
			}
		});
		Intent install = shadowOf(activity).getNextStartedActivity();
		// The install intent carries the APK MIME type and points to the downloaded file.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/teaching-2.0.apk"));
		// After the download, the dialog stays up with the completion text, and its download
		// button is relabelled for installing.
		assertEquals("下载完成(100.0%)", ((TextView) dialog.findViewById(R.id.txtUpgradeDetail)).getText().toString());
		assertEquals("安装新版本", ((TextView) dialog.findViewById(R.id.btnDownloadNow)).getText().toString());

		assertFalse(host.isFinishing());
		// In force mode the other button exits, which finishes the host activity.
		dialog.findViewById(R.id.btnDealLater).performClick();
		assertTrue(host.isFinishing());
	}

	@Test
	public void aPushedCommandRunsWhenThePageOpens() {
		TestSupport.login();
		// The command is stored in the static before the page opens; the page runs it on opening
		// and then clears it.
		DemoIntentService.PushData = "cmd=ui_show|action=jxt_notify_list|action_parameter=";
		Activity activity = open(ContactConfigUtil.HOMEPAGE_LAYOUT_ID_1).get();
		assertEquals("NoticeList", shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
		assertEquals("", DemoIntentService.PushData);
		// No second screen was started, so the command ran once.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
