/*
 * Adapts a fixed list of views to a ViewPager, with an optional loop mode that reports a huge page
 * count. instantiateItem maps any page number back to a view and moves that view into the
 * container, while destroyItem leaves views where they are. isViewFromObject works because the
 * view itself is the page key.
 */
package com.norbemex.wisdom.teaching.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of a list of views. Looping, the pager seems endless and page p shows view p modulo the
 * count, so the same view comes back; it is taken from its old place before it is shown again.
 */
public class NorbemexPagerAdapter extends PagerAdapter {

	private final ArrayList<View> views;
	private boolean loopSwitch;

	public NorbemexPagerAdapter(ArrayList<View> views, boolean loopSwitch) {
		this.views = views;
		this.loopSwitch = loopSwitch;
	}

	public void setLoopSwitch(boolean loopSwitch) {
		this.loopSwitch = loopSwitch;
		// The count depends on the loop mode, so the pager must be told when it changes.
		notifyDataSetChanged();
	}

	/** The number of real pages. */
	public int getItemCount() {
		return views.size();
	}

	@Override
	public int getCount() {
		// An empty list stays at 0 even when looping, so instantiateItem never takes a modulo by
		// zero.
		return loopSwitch && views.size() > 0 ? Integer.MAX_VALUE : views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: with 3 views, page 7 shows view 1.
		View view = views.get(position % views.size());
		// A view can have only one parent, so it is detached first when a nearby page still holds
		// it.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view stays: it may already show another page; instantiateItem moves it.
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
