/*
 * Draws a clock face bitmap with a pointer bitmap rotated about a point near the face centre.
 * setMax divides the full circle into max steps. setDegree turns the pointer to a given step and
 * requests a redraw through postInvalidate, which onDraw then serves.
 */
package com.norbemex.wisdom.teaching.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norbemex.wisdom.teaching.util.ThreadUtil;
import com.norbemex.xuri.wisdom.teaching.R;

public class NorbemexClockView extends ImageView {
	private Context context;
	private int nBgWidth = 0;
	private int nBgHeight = 0;
	private int nPointerWidth = 0;
	private int nPointerHeight = 0;
	private int toDegree = 0;
	private Paint paintBg;
	private Paint paintPointer;
	private Bitmap bmpBg;
	private Bitmap bmpPointer;
	/**
	 * Steps per full turn; it must not be zero, because the step angle is 360 / max.
	 */
	private int max = 60;

	public NorbemexClockView(Context context) {
		super(context);

		initNorbemexClockView(context);
	}

	public NorbemexClockView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initNorbemexClockView(context);
	}

	public NorbemexClockView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		initNorbemexClockView(context);
	}

	private void initNorbemexClockView(Context context) {
		this.context = context;
		bmpBg = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.hdict_img_clock_bg);
		bmpPointer = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.hdict_img_clock_pointer);
		nBgWidth = bmpBg.getWidth();
		nBgHeight = bmpBg.getHeight();
		nPointerWidth = bmpPointer.getWidth();
		nPointerHeight = bmpPointer.getHeight();
		paintBg = new Paint();
		paintPointer = new Paint();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bmpBg != null && paintBg != null) {
			canvas.drawBitmap(bmpBg, 0, 0, paintBg);
		}
		if (bmpPointer != null && paintPointer != null) {
			// Save and restore keep the rotation from affecting anything drawn after the pointer.
			// The pivot sits at half the face width and at (height + 12) / 2, which is 6 px below
			// the face centre for even heights, and the pointer bitmap is centred on it.
			canvas.save();
			if(toDegree != 0){
				canvas.rotate(toDegree, nBgWidth/2, (nBgHeight+12)/2);
			}
			canvas.drawBitmap(bmpPointer, nBgWidth/2-nPointerWidth/2, (nBgHeight+12)/2-nPointerHeight/2, paintPointer);
			canvas.restore();

		}
	}

	private void bufferChange() {
		toDegree += 360/max;
		ThreadUtil.sleep(1000);
		postInvalidate();
	}
	public void setMax(int max){
		this.max = max;
	}
	public void setDegree(int step){
		// Uses integer division. With max 60 each step is 6 degrees, so step 15 gives 90. With max
		// 7 each step is 51 degrees, so 7 steps give 357, not 360.
		toDegree = 360/max*step;
		postInvalidate();
	}
}
