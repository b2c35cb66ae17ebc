/*
 * Adapts a list of rows into list items that split each row into a strip of fixed columns and a
 * strip of data columns. Each row is a map from "column0", "column1", ... to
 * NorbemexHSListViewDataStyles. getView inflates the item layout once, fills both LinearLayouts
 * with single-line TextViews and caches them in a ViewHolder stored as the view's tag. A recycled
 * view only has its text, colour and width rewritten. The fixed-column count is read when a view
 * is first built, so setFixedColumnCount must be called before the list starts drawing.
 */
package com.norbemex.wisdom.teaching.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.util.NorbemexAppUtil;
import com.norbemex.xuri.wisdom.teaching.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewHeadAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, NorbemexHSListViewDataStyles>> mItemList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Columns with an index below this go to the fixed strip and the rest go to the data strip.
	 */
	private int nFixedColumnCount = 1;

	public ListViewHeadAdapter(
			Context context,
			ArrayList<HashMap<String, NorbemexHSListViewDataStyles>> itemList) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.mItemList = itemList;
	}

	public void setFixedColumnCount(int nFixedColumnCount) {
		this.nFixedColumnCount = nFixedColumnCount;
	}

	public int getCount() {
		return mItemList.size();
	}

	public HashMap<String, NorbemexHSListViewDataStyles> getItem(int position) {
		return mItemList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.norbemex_head_listview_item,
					null);
			holder.lyFixedColumn = (LinearLayout) convertView
					.findViewById(R.id.lyFixedColumn);
			for (int i = 0; i < nFixedColumnCount; i++) {
				TextView txtFixedColumn = new TextView(mContext);
				txtFixedColumn.setSingleLine(true);
				txtFixedColumn.setEllipsize(TextUtils.TruncateAt.END);
				int nPadding = NorbemexAppUtil.dpTopx(mContext, 5);
				txtFixedColumn.setPadding(nPadding, nPadding, nPadding,
						nPadding);
				txtFixedColumn.setTextSize(15);
				holder.lyFixedColumn.addView(txtFixedColumn);
			}
			holder.lyDataColumn = (LinearLayout) convertView
					.findViewById(R.id.lyDataColumn);
			// The number of data TextViews is set by the row that first creates this view, so
			// every row that reuses the view must have the same column count.
			for (int i = nFixedColumnCount; i < mItemList.get(position).size(); i++) {
				TextView txtDataColumn = new TextView(mContext);
				txtDataColumn.setSingleLine(true);
				txtDataColumn.setEllipsize(TextUtils.TruncateAt.END);
				int nPadding = NorbemexAppUtil.dpTopx(mContext, 5);
				txtDataColumn.setPadding(nPadding, nPadding, nPadding,
						nPadding);
				txtDataColumn.setTextSize(15);
				holder.lyDataColumn.addView(txtDataColumn);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Alternating selectors give even and odd rows different backgrounds.
		if (position % 2 == 0) {
			convertView
					.setBackgroundResource(R.drawable.norbemex_hs_listview_item_selector1);
		} else {
			convertView
					.setBackgroundResource(R.drawable.norbemex_hs_listview_item_selector2);
		}

		// Keys are looked up as "column" + i, so a row of size n must hold column0 through
		// column(n-1). With 5 columns and a fixed count of 1, column0 fills fixed child 0 and
		// column1..column4 fill data children 0..3. Only data columns take a width.
		for (int i = 0; i < mItemList.get(position).size(); i++) {
			NorbemexHSListViewDataStyles dataStyle = mItemList.get(position)
					.get("column" + i);
			if (i < nFixedColumnCount) {
				TextView txtFixedColumn = (TextView) holder.lyFixedColumn
						.getChildAt(i);
				txtFixedColumn.setText(dataStyle.getText());
				txtFixedColumn.setTextColor(dataStyle.getColor());
			} else {
				TextView txtDataColumn = (TextView) holder.lyDataColumn
						.getChildAt(i - nFixedColumnCount);
				txtDataColumn.setText(dataStyle.getText());
				txtDataColumn.setTextColor(dataStyle.getColor());
				txtDataColumn.setWidth(dataStyle.getWidth());
			}
		}

		return convertView;
	}

	private class ViewHolder {
		LinearLayout lyFixedColumn;
		LinearLayout lyDataColumn;
	}

}
