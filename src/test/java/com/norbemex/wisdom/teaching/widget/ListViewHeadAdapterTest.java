/*
 * Checks that ListViewHeadAdapter splits each row's cells between a fixed-column layout and a
 * data-column layout according to setFixedColumnCount. Each cell is styled from its
 * NorbemexHSListViewDataStyles, and a recycled row view is refilled with the new row's text.
 */
package com.norbemex.wisdom.teaching.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbemex.xuri.wisdom.teaching.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ListViewHeadAdapterTest {

	/**
	 * Builds one row as a map keyed column0, column1 and so on, with every cell red and a width of
	 * 120.
	 */
	private static HashMap<String, NorbemexHSListViewDataStyles> row(String... cells) {
		HashMap<String, NorbemexHSListViewDataStyles> row = new HashMap<String, NorbemexHSListViewDataStyles>();
		for (int i = 0; i < cells.length; i++) {
			row.put("column" + i, new NorbemexHSListViewDataStyles(cells[i], Color.RED, 120));
		}
		return row;
	}

	@Test
	public void fixedColumnsStayApartFromTheScrollingOnes() {
		ArrayList<HashMap<String, NorbemexHSListViewDataStyles>> rows = new ArrayList<HashMap<String, NorbemexHSListViewDataStyles>>();
		rows.add(row("张三", "语文", "95", "2"));
		rows.add(row("李四", "数学", "88", "5"));
		ListViewHeadAdapter adapter = new ListViewHeadAdapter(RuntimeEnvironment.getApplication(), rows);
		// With four cells and two fixed, cells 0 and 1 go to the fixed layout and cells 2 and 3 to
		// the data layout.
		adapter.setFixedColumnCount(2);

		View first = adapter.getView(0, null, null);
		LinearLayout fixed = (LinearLayout) first.findViewById(R.id.lyFixedColumn);
		LinearLayout data = (LinearLayout) first.findViewById(R.id.lyDataColumn);
		assertEquals(2, fixed.getChildCount());
		assertEquals("语文", ((TextView) fixed.getChildAt(1)).getText().toString());
		assertEquals(2, data.getChildCount());
		assertEquals("95", ((TextView) data.getChildAt(0)).getText().toString());
		// The 120 given to each style becomes the text view's maximum width.
		assertEquals(120, ((TextView) data.getChildAt(0)).getMaxWidth());
		assertEquals(Color.RED, ((TextView) data.getChildAt(1)).getCurrentTextColor());

		// A recycled row takes the next row's text.
		View second = adapter.getView(1, first, null);
		// The first row's view is passed back as convertView, and its fixed layout must now show
		// the second row's name.
		assertEquals("李四", ((TextView) ((LinearLayout) second.findViewById(R.id.lyFixedColumn)).getChildAt(0)).getText().toString());
	}
}
