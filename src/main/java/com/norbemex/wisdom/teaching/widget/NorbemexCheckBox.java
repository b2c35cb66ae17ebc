/*
 * A CheckBox drawn only through its background selector, with an option to swallow all touch
 * input. The handleEvent flag comes from the NorbemexWidget handleEvent XML attribute or from
 * setHandleEvent.
 */
package com.norbemex.wisdom.teaching.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;

import com.norbemex.xuri.wisdom.teaching.R;

public class NorbemexCheckBox extends CheckBox {

	private boolean handleEvent; // 此CheckBox是否处理事件
	private AttributeSet attrset;

	public NorbemexCheckBox(Context context) {
		super(context);

		initNorbemexCheckBox();
	}

	public NorbemexCheckBox(Context context, AttributeSet attrset) {
		super(context, attrset);

		this.attrset = attrset;

		initNorbemexCheckBox();
	}

	public NorbemexCheckBox(Context context, AttributeSet attrset, int defStyle) {
		super(context, attrset, defStyle);

		this.attrset = attrset;

		initNorbemexCheckBox();
	}

	/**
	 * The button drawable is replaced by a transparent colour, so the checked state shows only
	 * through the background selector. With no attribute set, as in the one-argument constructor,
	 * handleEvent reads its default of false.
	 */
	private void initNorbemexCheckBox() {
		setButtonDrawable(getResources().getDrawable(
				R.color.transparent_00000000));
		setBackgroundDrawable(getResources().getDrawable(
				R.drawable.listview_item_checkbox_bg_selector));

		TypedArray typeArray = getContext().obtainStyledAttributes(attrset,
				R.styleable.NorbemexWidget);

		handleEvent = typeArray.getBoolean(R.styleable.NorbemexWidget_handleEvent, false);

		typeArray.recycle();
	}

	public boolean getHandleEvent() {
		return handleEvent;
	}

	public void setHandleEvent(boolean bHandleEvent) {
		handleEvent = bHandleEvent;
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		// When handleEvent is true, touches are reported as consumed without reaching CheckBox, so
		// tapping does not toggle it.
		if (handleEvent) {
			return true;
		} else {
			return super.dispatchTouchEvent(event);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (handleEvent) {
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}

}
