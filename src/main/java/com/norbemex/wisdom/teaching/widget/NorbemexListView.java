/*
 * Replaces the list's click listener with one that turns ListView positions, which count header
 * rows, into rows of the data and flags clicks on headers or footers.
 */
package com.norbemex.wisdom.teaching.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list of NorbemexListViewAdapter rows whose click reports the row's section and its position
 * in the section.
 */
public class NorbemexListView extends ListView {

	public interface OnItemClickListener {
		void onItemClick(View view, int section, int position, boolean bIsFooterOrHeader);
	}

	public NorbemexListView(Context context) {
		super(context);
	}

	public NorbemexListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: with one header, position 3 is data row 2, and a click on the header
				// gives -1.
				int nRow = position - getHeaderViewsCount();
				// The adapter's count covers header and footer rows too, so subtracting both
				// leaves the data rows; a row at or past that count is a footer.
				boolean bIsFooterOrHeader = nRow < 0 || nRow >= getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
				// The section is always 0, as the list has only one section.
				listener.onItemClick(view, 0, nRow, bIsFooterOrHeader);
			}
		});
	}
}
