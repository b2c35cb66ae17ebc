/*
 * Auto-advance runs on a Handler bound to the thread that creates the pager. switchImage turns one
 * page and posts itself again, and startSwitchImage arms it. Detaching from the window removes it,
 * and attaching again rearms it if it had been started. Touch reaches ViewPager only while sliding
 * is allowed.
 */
package com.norbemex.wisdom.teaching.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The home page's ad pager: it can be kept from sliding (a lone ad), and startSwitchImage turns
 * to the next page every few seconds while it is on screen.
 */
public class NorbemexViewPager extends ViewPager {

	/**
	 * Delay between automatic page turns, in milliseconds.
	 */
	private static final int SWITCH_DELAY = 4000;

	private boolean canSlide = true;
	private boolean switching = false;
	private final Handler handler = new Handler();
	private final Runnable switchImage = new Runnable() {
		@Override
		public void run() {
			// With one page or none there is nothing to turn to, but the runnable keeps
			// rescheduling itself, so turning resumes if pages appear.
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				setCurrentItem(getCurrentItem() + 1);
			}
			handler.postDelayed(this, SWITCH_DELAY);
		}
	};

	public NorbemexViewPager(Context context) {
		super(context);
	}

	public NorbemexViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanSlide(boolean canSlide) {
		this.canSlide = canSlide;
	}

	public void startSwitchImage() {
		switching = true;
		// Removing first keeps repeated calls from stacking several timers, which would turn pages
		// faster.
		handler.removeCallbacks(switchImage);
		handler.postDelayed(switchImage, SWITCH_DELAY);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// switching stays true across a detach, so a pager taken off screen and put back resumes
		// turning.
		if (switching) {
			startSwitchImage();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(switchImage);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While sliding is off, returning false here and in onTouchEvent stops swipes and leaves
		// the touches to other views.
		return canSlide && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return canSlide && super.onTouchEvent(event);
	}
}
