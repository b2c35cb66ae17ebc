package com.norbemex.wisdom.teaching.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbemex.xuri.wisdom.teaching.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of a NorbemexListView: each map gives the row's "text" and whether it shows an "arrow".
 * All rows form one section (the callers pass no section titles).
 */
public class NorbemexListViewAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final ArrayList<HashMap<String, Object>> itemList;

	public NorbemexListViewAdapter(Context context, ArrayList<String> sectionTitles,
			ArrayList<HashMap<String, Object>> itemList) {
		this.inflater = LayoutInflater.from(context);
		this.itemList = itemList;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_item_common, parent, false);
		}
		HashMap<String, Object> item = itemList.get(position);
		((TextView) convertView.findViewById(R.id.txtItemName)).setText(String.valueOf(item.get("text")));
		convertView.findViewById(R.id.imgItemArrow).setVisibility(
				Boolean.TRUE.equals(item.get("arrow")) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
