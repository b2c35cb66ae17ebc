/*
 * Measures itself from the given width when autoSize is 1, and otherwise falls back to ImageView's
 * normal measuring. Each setter requests a new layout so that a changed ratio takes effect.
 */
package com.norbemex.wisdom.teaching.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that, with autoSize 1, keeps the ratio autoWidth : autoHeight: its height follows
 * the width it is given (a home-page tile).
 */
public class NorbemexImageView extends ImageView {

	private int autoSize = 0;
	private int autoWidth = 0;
	private int autoHeight = 0;

	public NorbemexImageView(Context context) {
		super(context);
	}

	public NorbemexImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAutoSize(int autoSize) {
		this.autoSize = autoSize;
		requestLayout();
	}

	public void setAutoWidth(int autoWidth) {
		this.autoWidth = autoWidth;
		requestLayout();
	}

	public void setAutoHeight(int autoHeight) {
		this.autoHeight = autoHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// autoWidth > 0 guards the division below; while it is 0, the view measures as usual.
		if (autoSize == 1 && autoWidth > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// The height is the width scaled by the ratio in integer arithmetic, so 1080 at 16:9
			// gives 607; the height spec is ignored.
			setMeasuredDimension(width, width * autoHeight / autoWidth);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
