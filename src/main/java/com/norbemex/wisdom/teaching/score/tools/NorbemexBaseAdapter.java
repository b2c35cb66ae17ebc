/*
 * Backs a list view with a list the caller owns. The count and the items come straight from that
 * list, and each row's ID is its position. getView reuses the row it is given or inflates a new
 * one, then passes it to the subclass's getMyView.
 */
package com.norbemex.wisdom.teaching.score.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * An adapter over the caller's own list (kept by reference: the caller changes it and calls
 * notifyDataSetChanged). A row is inflated from the given layout when there is none to reuse;
 * getMyView fills it.
 */
public abstract class NorbemexBaseAdapter extends BaseAdapter {

	protected Context context;
	private final ArrayList<?> list;
	private final int layoutRes;

	public NorbemexBaseAdapter(Context context, ArrayList<?> list, int layoutRes) {
		this.context = context;
		this.list = list;
		this.layoutRes = layoutRes;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// IDs are positions, so a row's ID changes when items are inserted or removed ahead of it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with attachToRoot false, so the parent's layout params apply but the list
			// view, not this adapter, adds the row.
			convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
		}
		return getMyView(position, convertView, parent, list);
	}

	/** Fills the row view (never null) for the item at position of list. */
	public abstract View getMyView(int position, View view, ViewGroup parent, ArrayList list);
}
