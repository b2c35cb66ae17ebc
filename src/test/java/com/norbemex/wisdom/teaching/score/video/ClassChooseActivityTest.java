/*
 * Drives ClassChooseActivity through its class list against the test backend. The list loads a
 * select-all row and two classes, and one class starts checked. The test taps select-all twice to
 * clear every row and shows that OK is refused with a toast while nothing is checked. It then
 * checks one class and reads the result the activity finishes with.
 */
package com.norbemex.wisdom.teaching.score.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.norbemex.wisdom.teaching.BackendCase;
import com.norbemex.wisdom.teaching.TestSupport;
import com.norbemex.xuri.wisdom.teaching.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClassChooseActivityTest extends BackendCase {


	/**
	 * Builds a fresh row view from the adapter each time, so the checked state comes from the
	 * adapter's data and not from a recycled view.
	 */
	private static CheckedTextView row(ListView list, int position) {
		return (CheckedTextView) list.getAdapter().getView(position, null, list).findViewById(R.id.ctv_class);
	}

	@Test
	public void okNeedsAClassAndReturnsThePickedOnes() {
		Activity activity = Robolectric.buildActivity(ClassChooseActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// Position 0 is the select-all row, so three items mean two classes.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("全选", row(list, 0).getText().toString());
		assertEquals("三年级一班", row(list, 1).getText().toString());
		assertTrue(row(list, 1).isChecked());
		assertFalse(row(list, 2).isChecked());

		// 全选两次：全部取消，确定被拒
		list.performItemClick(null, 0, 0);
		assertTrue(row(list, 2).isChecked());
		list.performItemClick(null, 0, 0);
		assertFalse(row(list, 1).isChecked());
		activity.findViewById(R.id.bt_ok).performClick();
		TestSupport.waitFor(() -> ShadowToast.showedToast("请至少选择一个班级"));
		assertFalse(activity.isFinishing());

		// Only the second class is checked, so the extras carry its id D302 alone, its name as the
		// first class and a count of 1.
		list.performItemClick(null, 2, 2);
		activity.findViewById(R.id.bt_ok).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("D302", result.getStringExtra("target_class_id_list"));
		assertEquals("三年级二班", result.getStringExtra("firshClass"));
		assertEquals(1, result.getIntExtra("sizeClass", 0));
	}
}
