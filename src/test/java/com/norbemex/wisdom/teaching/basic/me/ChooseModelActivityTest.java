/*
 * Robolectric test of ChooseModelActivity, where unticking a module and confirming saves the
 * unticked modules' keys. Confirming then restarts MainActivityForXuri and finishes. The saved
 * list is then checked on the home page, whose tiles for those modules are hidden. BackendCase
 * supplies the backend behind the home page.
 */
package com.norbemex.wisdom.teaching.basic.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.BackendCase;
import com.norbemex.wisdom.teaching.TestSupport;
import com.norbemex.wisdom.teaching.basic.main.HomePageXuriActivityTest;
import com.norbemex.wisdom.teaching.basic.main.MainActivityForXuri;
import com.norbemex.wisdom.teaching.util.ContactConfigUtil;
import com.norbemex.xuri.wisdom.teaching.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseModelActivityTest extends BackendCase {


	@Test
	public void untickedModulesAreSavedAndTheirTilesHidden() {
		Activity activity = Robolectric.buildActivity(ChooseModelActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lvClassList);
		// Row 0 is 全选; 摇一摇 is the eighth module.
		View row = list.getAdapter().getView(8, null, list);
		assertEquals("摇一摇", ((TextView) row.findViewById(R.id.txtGrade)).getText().toString());
		assertTrue(((CheckBox) row.findViewById(R.id.cbTargetClass)).isChecked());
		// Clicking the row toggles its check box; the same row view is then checked.
		list.performItemClick(row, 8, 8);
		assertFalse(((CheckBox) row.findViewById(R.id.cbTargetClass)).isChecked());
		activity.findViewById(R.id.btnSure).performClick();

		// Each unticked module is saved as its key followed by a comma, so one unticked module
		// gives "shake_over,".
		assertEquals("shake_over,", TestSupport.prefs().getString("USER_CHOOSE_MODEL", ""));
		assertEquals(MainActivityForXuri.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// The home page built afterwards reads the saved list: tile returns null for the hidden
		// 摇一摇 while other tiles, such as 金币兑换, remain.
		Activity page = HomePageXuriActivityTest.open(ContactConfigUtil.HOMEPAGE_LAYOUT_ID_2).get();
		assertNull(HomePageXuriActivityTest.tile(page, "摇一摇"));
		assertNotNull(HomePageXuriActivityTest.tile(page, "金币兑换"));
	}
}
