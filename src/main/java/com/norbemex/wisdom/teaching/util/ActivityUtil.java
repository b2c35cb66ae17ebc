/*
 * One shared registry of open screens. Screens add and remove themselves; finishActivity closes
 * those of one class, and exitApplication closes them all and then the main screen. Every change
 * to the list is synchronized. The finishing loops walk a snapshot, so removals made while screens
 * finish do not disturb them.
 */
package com.norbemex.wisdom.teaching.util;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Keeps the open screens that registered themselves, so one screen can close another by class or
 * close them all when the app exits.
 */
public class ActivityUtil {

	private static final ActivityUtil instance = new ActivityUtil();

	private final ArrayList<Activity> activities = new ArrayList<Activity>();
	private Activity mainActivity;

	public static ActivityUtil getInstance() {
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		// A screen added twice is kept once.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public synchronized void delActivity(Activity activity) {
		activities.remove(activity);
	}

	/** The tab host whose closing closes its tab screens too. */
	public synchronized void setMainActivity(Activity activity) {
		mainActivity = activity;
	}

	/** Finishes every registered screen of that class. */
	public void finishActivity(Class<?> cls) {
		for (Activity activity : snapshot()) {
			// Matches the exact class only, so a subclass of cls is not finished.
			if (activity.getClass().equals(cls)) {
				activity.finish();
			}
		}
	}

	/** Finishes every registered screen and the main one. */
	public void exitApplication() {
		for (Activity activity : snapshot()) {
			activity.finish();
		}
		synchronized (this) {
			activities.clear();
			if (mainActivity != null) {
				mainActivity.finish();
				// Cleared so a later exit does not finish the old main screen again.
				mainActivity = null;
			}
		}
	}

	// finish() may call delActivity, so the loops run over a copy.
	private synchronized ArrayList<Activity> snapshot() {
		return new ArrayList<Activity>(activities);
	}
}
