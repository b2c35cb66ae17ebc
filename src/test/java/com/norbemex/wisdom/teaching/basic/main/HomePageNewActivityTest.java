package com.norbemex.wisdom.teaching.basic.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.BackendCase;
import com.norbemex.wisdom.teaching.TestSupport;
import com.norbemex.wisdom.teaching.message.info.RedPointCsvInfo;
import com.norbemex.wisdom.teaching.util.SQLiteDBUtil;
import com.norbemex.xuri.wisdom.teaching.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageNewActivityTest extends BackendCase {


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
		assertEquals("NoticeList", shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
		assertEquals(View.GONE, badge(activity, "通知公告").getVisibility());
		for (RedPointCsvInfo info : SQLiteDBUtil.getInstance(activity).getRedPointCntList()) {
			assertEquals(info.getPred_section(), info.getPred_section().equals("LEAVE_LIST") ? "1" : "0", info.getPred_inc_count());
		}
	}
}
