/*
 * Saves repeated findViewById calls when list rows are recycled and bound again.
 */
package com.norbemex.wisdom.teaching.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a child of a list row once and keeps it in the row's tag for the row's next binding.
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static View get(View root, int id) {
		// The row's tag must not be used for anything else: any other tag object makes this cast
		// throw ClassCastException.
		SparseArray<View> views = (SparseArray<View>) root.getTag();
		if (views == null) {
			views = new SparseArray<View>();
			root.setTag(views);
		}
		View child = views.get(id);
		// An id not found is stored as null, so it is searched again on every call.
		if (child == null) {
			child = root.findViewById(id);
			views.put(id, child);
		}
		return child;
	}
}
