/*
 * Adds no behaviour of its own: both constructors pass straight to ScrollView, so it scrolls and
 * measures exactly as ScrollView does.
 */
package com.norbemex.wisdom.teaching.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The home page's scrolling content.
 */
public class NorbemexScrollView extends ScrollView {

	public NorbemexScrollView(Context context) {
		super(context);
	}

	public NorbemexScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
