/*
 * Pages map one to one onto a fragment list the caller builds. FragmentPagerAdapter calls getItem
 * only for a page whose fragment is not already held by the manager.
 */
package com.norbemex.wisdom.teaching.jxt.work;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 考勤学生列表的分页：每页一个已创建好的Fragment，按列表顺序排列
 */
public class MFragmentPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Kept by reference, not copied; after a later change notifyDataSetChanged must be called for
	 * getCount to be read again.
	 */
	private ArrayList<Fragment> fragmentList;

	public MFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		// position runs from 0 to getCount() minus 1.
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
