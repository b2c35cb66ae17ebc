/*
 * Checks that a NorbemexCheckBox built with the handleEvent attribute set to true stays unchecked
 * when tapped, while one built without it toggles as usual. Taps are real touch events sent to the
 * view, and the main looper is drained after each one.
 */
package com.norbemex.wisdom.teaching.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.norbemex.xuri.wisdom.teaching.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NorbemexCheckBoxTest {

	/**
	 * A down and then an up at the same point, 10 ms apart, so the view sees a click. The looper
	 * is then idled so that any posted click work runs before the check.
	 */
	private static void tap(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void handleEventAttributeSwallowsTaps() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.handleEvent, "true").build();
		NorbemexCheckBox locked = new NorbemexCheckBox(activity, attrs);
		NorbemexCheckBox plain = new NorbemexCheckBox(activity);
		LinearLayout root = new LinearLayout(activity);
		root.addView(locked, 50, 50);
		root.addView(plain, 50, 50);
		activity.setContentView(root);
		// Idled so both views are laid out at 50 by 50 before the touches reach them.
		shadowOf(Looper.getMainLooper()).idle();
		tap(locked);
		assertFalse(locked.isChecked());

		tap(plain);
		assertTrue(plain.isChecked());
	}
}
