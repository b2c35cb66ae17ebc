/*
 * Keeps the activity given to the constructor in a protected field, for subclasses that build and
 * show their own views.
 */
package com.norbemex.wisdom.teaching.score.view;

import android.app.Activity;

/**
 * Base of the widgets that build their own view for a screen: they keep the screen's activity.
 */
public class NorbemexBaseWidget {

	protected Activity activity;

	public NorbemexBaseWidget(Activity activity) {
		this.activity = activity;
	}
}
