/*
 * Overrides only where the title is drawn, reusing the parent's paint switched to left alignment
 * so the text starts at the given x.
 */
package com.norbemex.wisdom.teaching.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The class-bar tile of the home page: the current class written over the image, left-aligned and
 * vertically centred.
 */
public class NorbemexHPSImageTextView extends NorbemexImageTextView {

	public NorbemexHPSImageTextView(Context context) {
		super(context);
		paint.setTextAlign(Paint.Align.LEFT);
	}

	public NorbemexHPSImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.LEFT);
	}

	@Override
	protected void drawText(Canvas canvas, String text) {
		// Centres the text box vertically; ascent is negative, so a height of 100 with ascent -20
		// and descent 5 puts the baseline at 50 + 7.5 = 57.5.
		float y = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2f;
		// The left inset equals half the view's height.
		canvas.drawText(text, getHeight() / 2f, y, paint);
	}
}
