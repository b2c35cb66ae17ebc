/*
 * Draws the image through NorbemexImageView, then writes the title over it in onDraw. drawText is
 * the hook that subclasses override to place the text elsewhere, and the protected paint carries
 * the colour, 14sp size and alignment set up in init.
 */
package com.norbemex.wisdom.teaching.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.norbemex.wisdom.teaching.util.NorbemexAppUtil;

/**
 * A tile image with its title written across the bottom, centred.
 */
public class NorbemexImageTextView extends NorbemexImageView {

	private String text = "";
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NorbemexImageTextView(Context context) {
		super(context);
		init(context);
	}

	public NorbemexImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		paint.setColor(Color.rgb(0x2A, 0x2A, 0x2A));
		paint.setTextSize(NorbemexAppUtil.spTopx(context, 14));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setText(String text) {
		// Null becomes an empty string, so onDraw never passes null to drawText.
		this.text = text == null ? "" : text;
		invalidate();
	}

	public String getText() {
		return text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawText(canvas, text);
	}

	protected void drawText(Canvas canvas, String text) {
		// The baseline sits a tenth of the height above the bottom, raised by the descent so
		// descenders stay inside: a height of 200 and a descent of 4 give 176.
		canvas.drawText(text, getWidth() / 2f, getHeight() - paint.descent() - getHeight() / 10f, paint);
	}
}
