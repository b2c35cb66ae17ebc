/*
 * Checks where NorbemexLoadCommonView puts its status image in the activity's content view and how
 * the image reacts. In a RelativeLayout that holds a list, the image is appended after the
 * existing children. A network error makes it visible and passes taps on to the refresh view
 * given, a source error stops it being clickable, and hideView makes it gone. In a LinearLayout
 * the image is inserted before the list instead.
 */
package com.norbemex.wisdom.teaching.tool.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class NorbemexLoadCommonViewTest {

	@Test
	public void theStatusImageGoesBesideTheListAndATapRetries() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout root = new RelativeLayout(activity);
		root.addView(new ListView(activity));
		// A ScrollView sits beside the list, and the image still becomes the third child, after
		// both.
		root.addView(new ScrollView(activity));
		activity.setContentView(root);
		ImageView refresh = new ImageView(activity);
		AtomicInteger retries = new AtomicInteger();
		refresh.setOnClickListener(v -> retries.incrementAndGet());

		NorbemexLoadCommonView status = new NorbemexLoadCommonView(activity, refresh);
		status.setInitialPercent(30);
		status.setNetWorkException();
		assertEquals(3, root.getChildCount());
		View image = root.getChildAt(2);
		assertEquals(View.VISIBLE, image.getVisibility());
		// The tap on the status image reaches the listener set on refresh, which the test does not
		// click itself.
		image.performClick();
		assertEquals(1, retries.get());
		status.setSourceException();
		assertFalse(image.isClickable());
		status.hideView();
		assertEquals(View.GONE, image.getVisibility());

		// LinearLayout：图片放在列表前面，列表不在最后也行
		LinearLayout column = new LinearLayout(activity);
		ListView list = new ListView(activity);
		column.addView(list);
		column.addView(new TextView(activity));
		activity.setContentView(column);
		// This is the one-argument constructor, which takes no refresh view.
		new NorbemexLoadCommonView(activity).setInitialPercent(30);
		assertEquals(3, column.getChildCount());
		assertTrue(column.getChildAt(0) instanceof ImageView);
		// The list moves from index 0 to index 1, and the TextView after it ends up at index 2.
		assertEquals(list, column.getChildAt(1));
	}
}
