/*
 * Binds each HashMap of the item list to the shared listview_item_common layout. getMyView
 * receives the row's view and the list, and fills in the name and the arrow.
 */
package com.norbemex.wisdom.teaching.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.score.tools.NorbemexBaseAdapter;
import com.norbemex.xuri.wisdom.teaching.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of a NorbemexListView: each map gives the row's "text" and whether it shows an "arrow".
 * All rows form one section (the callers pass no section titles).
 */
public class NorbemexListViewAdapter extends NorbemexBaseAdapter {

	public NorbemexListViewAdapter(Context context, ArrayList<String> sectionTitles,
			ArrayList<HashMap<String, Object>> itemList) {
		super(context, itemList, R.layout.listview_item_common);
	}

	@Override
	public View getMyView(int position, View view, ViewGroup parent, ArrayList list) {
		// Items are read as maps; a missing key yields null in the lookups below.
		HashMap<?, ?> item = (HashMap<?, ?>) list.get(position);
		((TextView) view.findViewById(R.id.txtItemName)).setText(String.valueOf(item.get("text")));
		// Only Boolean TRUE shows the arrow; a missing key, false or any other type hides it with
		// GONE, so the arrow takes no space.
		view.findViewById(R.id.imgItemArrow).setVisibility(
				Boolean.TRUE.equals(item.get("arrow")) ? View.VISIBLE : View.GONE);
		return view;
	}
}
