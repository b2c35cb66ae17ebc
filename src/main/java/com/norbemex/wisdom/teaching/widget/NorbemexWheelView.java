/*
 * Keeps the wheel's position as currentItem plus a pixel offset. onTouchEvent adds each move to
 * the offset and shifts currentItem whenever the offset passes half an item. onDraw places the
 * nearby items from these two values, and justify on release turns any leftover offset into whole
 * items. onDraw asks the adapter for indices beyond both ends and skips any that come back null.
 */
package com.norbemex.wisdom.teaching.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picker wheel: the adapter's items in a column, the current one in the middle between two
 * lines. Dragging turns the wheel; on release it settles on the item nearest the middle.
 */
public class NorbemexWheelView extends View {

	public interface WheelAdapter {
		int getItemsCount();

		String getItem(int index);

		int getMaximumLength();
	}

	/**
	 * The view's height is split into this many rows, the middle one holding the current item.
	 */
	private static final int VISIBLE_ITEMS = 5;

	/** The items' text size in pixels. */
	public int TEXT_SIZE = 40;

	private WheelAdapter adapter;
	/**
	 * Index of the item in the middle; setCurrentItem and the drag loops keep it within the items.
	 */
	private int currentItem;
	// How far the items are dragged from their places, in pixels.
	private float offset;
	/**
	 * The last touch y, so that each move adds only the distance since the previous event.
	 */
	private float lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NorbemexWheelView(Context context) {
		super(context);
	}

	public NorbemexWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NorbemexWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		offset = 0;
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Puts the item in the middle; an index outside the items is taken to the nearest end. */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// Example: with 10 items, index 12 gives 9 and -1 gives 0; with no adapter or no items the
		// result is 0.
		currentItem = count == 0 ? 0 : Math.max(0, Math.min(count - 1, index));
		// Clearing the offset makes any drag in progress snap to the new item.
		offset = 0;
		invalidate();
	}

	/** Turns the wheel by a number of items. */
	public void scroll(int items, int time) {
		setCurrentItem(currentItem + items);
	}

	/** Settles the wheel on the item nearest the middle. */
	public void justify() {
		// Example: at the first item a drag can leave an offset of 100; with an item height of 60
		// this rounds to 2, and setCurrentItem clamps -2 to 0.
		setCurrentItem(currentItem - Math.round(offset / itemHeight()));
	}

	private int itemHeight() {
		// Before layout, while the height is 0, the row height falls back to twice the text size.
		return getHeight() > 0 ? getHeight() / VISIBLE_ITEMS : TEXT_SIZE * 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		int itemHeight = itemHeight();
		float middle = getHeight() / 2f;
		paint.setTextSize(TEXT_SIZE);
		paint.setTextAlign(Paint.Align.CENTER);
		// One row beyond each edge is drawn so that items sliding in are already there: with 5
		// rows, i runs from -3 to 3.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			String item = adapter.getItem(currentItem + i);
			if (item == null) {
				continue;
			}
			// Row i sits i item heights from the middle, shifted by the drag offset.
			float y = middle + i * itemHeight + offset;
			// Only the item within half a row of the middle is drawn black.
			paint.setColor(Math.abs(y - middle) < itemHeight / 2f ? Color.BLACK : Color.GRAY);
			// Adding a third of the text size to the baseline roughly centres the text on y.
			canvas.drawText(item, getWidth() / 2f, y + TEXT_SIZE / 3f, paint);
		}
		paint.setColor(Color.LTGRAY);
		// The two lines frame the middle row.
		canvas.drawLine(0, middle - itemHeight / 2f, getWidth(), middle - itemHeight / 2f, paint);
		canvas.drawLine(0, middle + itemHeight / 2f, getWidth(), middle + itemHeight / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			// Without an adapter, touches are not consumed.
			return false;
		}
		int itemHeight = itemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down brings the earlier items to the middle.
			while (offset > itemHeight / 2f && currentItem > 0) {
				currentItem--;
				offset -= itemHeight;
			}
			// Dragging up brings later items to the middle; both loops stop at the ends, so there
			// the offset can grow past half a row until justify settles it.
			while (offset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
				currentItem++;
				offset += itemHeight;
			}
			invalidate();
			break;
		default:
			// Up, cancel and any other action settle the wheel.
			justify();
			break;
		}
		return true;
	}
}
