/*
 * Tests HomePageNewActivity against the seeded backend, reusing HomePageXuriActivityTest's helpers
 * to find tiles, wait for the page and open the class wheel. The layout to draw is chosen through
 * the static MainActivity.parameter, set before each activity is built. The tests cover badge
 * counts and how a tap clears them, the daily update check after the page's stored times are moved
 * back, and an empty class list.
 */
package com.norbemex.wisdom.teaching.basic.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.BackendCase;
import com.norbemex.wisdom.teaching.TestSupport;
import com.norbemex.wisdom.teaching.message.info.RedPointCsvInfo;
import com.norbemex.wisdom.teaching.util.DateTimeUtil;
import com.norbemex.wisdom.teaching.util.DialogUtil;
import com.norbemex.wisdom.teaching.util.SQLiteDBUtil;
import com.norbemex.wisdom.teaching.widget.NorbemexHPSImageTextView;
import com.norbemex.xuri.wisdom.teaching.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomePageNewActivityTest extends BackendCase {


	/**
	 * The badge is the view with id home_page_red_point_num inside the tile; a title with no tile
	 * makes tile() return null and this throws.
	 */
	private static TextView badge(Activity activity, String title) {
		return (TextView) HomePageXuriActivityTest.tile(activity, title).findViewById(R.id.home_page_red_point_num);
	}

	@Test
	public void newCountsShowAsBadgesUntilTheItemIsTapped() {
		TestSupport.login();
		MainActivity.parameter = "layout_id=zxdx_page1";
		Activity activity = Robolectric.buildActivity(HomePageNewActivity.class).setup().get();
		HomePageXuriActivityTest.waitForPage(activity);
		assertEquals("3", badge(activity, "通知公告").getText().toString());
		assertEquals(View.VISIBLE, badge(activity, "通知公告").getVisibility());
		assertEquals("1", badge(activity, "家长留言").getText().toString());
		assertEquals(View.GONE, badge(activity, "班级群").getVisibility());

		HomePageXuriActivityTest.tile(activity, "通知公告").performClick();
		// The regex strips everything up to the last dot, leaving the simple class name of the
		// started screen.
		assertEquals("NoticeList", shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
		assertEquals(View.GONE, badge(activity, "通知公告").getVisibility());
		// After the tap, every stored section's new count is 0 except LEAVE_LIST, which stays at
		// 1; the section name serves as the assertion message.
		for (RedPointCsvInfo info : SQLiteDBUtil.getInstance(activity).getRedPointCntList()) {
			assertEquals(info.getPred_section(), info.getPred_section().equals("LEAVE_LIST") ? "1" : "0", info.getPred_inc_count());
		}
	}

	@Test
	public void theDailyUpdateCheckComesAlthoughRedPointsRefreshedInBetween() throws Exception {
		HomePageXuriActivityTest.onWifi();
		MainActivity.parameter = "layout_id=zxdx_page1";
		ActivityController<HomePageNewActivity> controller = Robolectric.buildActivity(HomePageNewActivity.class).setup();
		HomePageXuriActivityTest.waitForPage(controller.get());
		// The page opened almost a day ago: every time it keeps is set back to then.
		String opened = DateTimeUtil.addSeconds(DateTimeUtil.getNowMsTime(), 2 - 24 * 60 * 60);
		// Every String field whose name ends in Time is overwritten by reflection, so time fields
		// the activity adds later are covered without changing the test.
		for (Field field : HomePageNewActivity.class.getDeclaredFields()) {
			if (field.getType() == String.class && field.getName().endsWith("Time")) {
				field.setAccessible(true);
				field.set(controller.get(), opened);
			}
		}
		// Back to the page: the red points are due, the check not yet; a few seconds on it is.
		controller.pause().resume();
		// Three seconds exceeds the two-second margin set above, so the second pause and resume
		// sees times more than a day old.
		Thread.sleep(3000);
		controller.pause().resume();
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Done when the newest dialog is the upgrade dialog and it is showing.
				return ShadowDialog.getLatestDialog() instanceof DialogUtil.UpgradeDialog
						&& ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	@Test
	public void anEmptyClassListOnlyClosesTheWheel() {
		// Emptying the backend's table before the page loads makes the class list come back empty.
		backend.getState().table("teacher_classes").clear();
		MainActivity.parameter = "layout_id=zxdx_page1";
		Activity activity = Robolectric.buildActivity(HomePageNewActivity.class).setup().get();
		HomePageXuriActivityTest.waitForPage(activity);
		View classBar = HomePageXuriActivityTest.views(activity.findViewById(R.id.lyChooseClassBar), NorbemexHPSImageTextView.class).get(0);
		assertEquals(0, HomePageXuriActivityTest.showWheel(classBar).getAdapter().getItemsCount());
		Dialog wheel = ShadowDialog.getLatestDialog();
		// OK on the empty wheel only closes it, and the stored department keeps its logged-in
		// value.
		wheel.findViewById(R.id.btnOk).performClick();
		assertFalse(wheel.isShowing());
		assertEquals("D301", TestSupport.prefs().getString("USER_LOGIN_DEPT_ID", ""));
	}
}
