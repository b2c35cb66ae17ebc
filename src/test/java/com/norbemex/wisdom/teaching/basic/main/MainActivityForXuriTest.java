/*
 * Robolectric tests of the tabbed main screens, where tapping a tab before login starts the login
 * screen for a result, and a successful result switches to that tab and sets the page parameter.
 * The TabHost shadow moves each tab indicator into the TabWidget, so the tab helper can find a tab
 * by its label and click it. The test classes register it through Config. The first test also
 * covers the two-press BACK exit. tabHost and tab are package-visible so other tests in the
 * package can use them.
 */
package com.norbemex.wisdom.teaching.basic.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.TestSupport;
import com.norbemex.wisdom.teaching.basic.login.LoginTabActivity;
import com.norbemex.wisdom.teaching.util.ContactConfigUtil;
import com.norbemex.xuri.wisdom.teaching.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityForXuriTest.TabsInTheirWidget.class)
public class MainActivityForXuriTest {

	/**
	 * Robolectric's TabHost keeps the tabs in a list and their indicators outside the TabWidget;
	 * this puts each indicator into the TabWidget, where a TabHost shows it (the tab pages are
	 * still not started).
	 */
	@Implements(TabHost.class)
	public static class TabsInTheirWidget extends ShadowTabHost {
		@Implementation
		@Override
		protected void addTab(TabHost.TabSpec spec) {
			// The superclass registers the tab first. The indicator is then detached from the
			// parent the superclass gave it, because Android rejects adding a view that still has
			// a parent.
			super.addTab(spec);
			View indicator = ((ShadowTabSpec) Shadow.extract(spec)).getIndicatorAsView();
			((ViewGroup) indicator.getParent()).removeView(indicator);
			// Each tab takes an equal share of the widget, as a TabHost gives it.
			getTabWidget().addView(indicator, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		}

		@Implementation
		@Override
		protected void setCurrentTab(int index) {
			super.setCurrentTab(index);
			// The widget's own selection is moved as well, so the indicator's selected state
			// follows the host's current tab and not only the shadow's index.
			getTabWidget().setCurrentTab(index);
		}
	}

	static TabHost tabHost(Activity activity) {
		return (TabHost) activity.findViewById(android.R.id.tabhost);
	}

	/**
	 * Scans the widget's children for the one whose txtItem text equals the label. Every indicator
	 * must contain a TextView with that id. When none matches, the AssertionError carries the
	 * label, so a renamed tab fails with a readable message.
	 */
	static View tab(TabActivity activity, String text) {
		ViewGroup tabs = tabHost(activity).getTabWidget();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (((TextView) tabs.getChildAt(i).findViewById(R.id.txtItem)).getText().toString().equals(text)) {
				return tabs.getChildAt(i);
			}
		}
		throw new AssertionError(text);
	}

	@Test
	public void aTabAsksForLoginFirstAndOpensWithItsPage() {
		// setup() takes the activity through create, start and resume, after which the default tab
		// is "me".
		TabActivity activity = Robolectric.buildActivity(MainActivityForXuri.class).setup().get();
		assertEquals("me", tabHost(activity).getCurrentTabTag());
		// With no user logged in, the tap starts LoginTabActivity for a result and leaves the
		// current tab unchanged.
		tab(activity, "班级圈").performClick();
		Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(LoginTabActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("me", tabHost(activity).getCurrentTabTag());

		// The login is recorded before the result is delivered; RESULT_OK then switches to the tab
		// that was tapped.
		TestSupport.login();
		shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals("class", tabHost(activity).getCurrentTabTag());
		// parameter is a static field holding the layout id of the page last shown: "class" gives
		// HOMEPAGE_LAYOUT_ID_2 and "find" gives HOMEPAGE_LAYOUT_ID_3.
		assertEquals(ContactConfigUtil.HOMEPAGE_LAYOUT_ID_2, MainActivityForXuri.parameter);
		tab(activity, "发现").performClick();
		assertEquals("find", tabHost(activity).getCurrentTabTag());
		assertEquals(ContactConfigUtil.HOMEPAGE_LAYOUT_ID_3, MainActivityForXuri.parameter);

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Idling the main looper runs whatever the first press posted, so the toast is recorded
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// A second BACK after the toast finishes the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void mainActivityOpensTheTappedTabWithItsPageAfterLogin() {
		// In the MainActivity variant, parameter holds the whole "layout_id=…" string rather than
		// a bare id, as the assertion below shows.
		TabActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		tab(activity, "通讯").performClick();
		Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
		TestSupport.login();
		shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals("news", tabHost(activity).getCurrentTabTag());
		assertEquals("layout_id=zxdx_page3", MainActivity.parameter);
	}
}
