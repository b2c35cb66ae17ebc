/*
 * Turns a two-child FrameLayout into a swipe-to-reveal row. dispatchTouchEvent records where each
 * gesture starts and reports a down on the uncovered background. onInterceptTouchEvent decides
 * whether the row or its children get the gesture, and onTouchEvent moves the foreground's
 * translationX, clamped between minus the background's width and 0. On release, settle snaps the
 * row fully open or closed, and setOpen reports only real changes of state to the listener. The
 * two children are picked up only in onFinishInflate, so they must be in place by then, before any
 * touch or close call.
 */
package com.norbemex.wisdom.teaching.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row that a swipe to the left slides open. Its first child is the background (laid out
 * at the right, e.g. with the row's buttons), its second the foreground that covers it. A tap on
 * the foreground is reported (or closes an open row); a touch on the uncovered background is
 * reported when it goes down, before a button inside the background takes the click.
 */
public class DragView extends FrameLayout {

	public interface DragStateListener {
		void onOpened(DragView dragView);

		void onClosed(DragView dragView);

		void onForegroundViewClick(DragView dragView, View backgroundView);

		void onBackgroundViewClick(DragView dragView, View foregroundView);
	}

	/**
	 * Length of the open or close slide in milliseconds, passed to the view animator.
	 */
	private static final int ANIM_DURATION = 200;

	private DragStateListener listener;
	private View backgroundView;
	private View foregroundView;
	/**
	 * Smallest sideways move, in pixels scaled for the screen, that startDrag treats as a swipe
	 * rather than a tap.
	 */
	private final int touchSlop;
	private boolean open;
	/**
	 * Set by startDrag within one gesture and cleared on each down; once set, later moves keep
	 * dragging even if they turn vertical.
	 */
	private boolean dragging;
	private float downX;
	private float downY;
	/**
	 * The foreground's translation at the down, so a drag that starts on an open row continues
	 * from there instead of jumping back to 0.
	 */
	private float downTranslation;

	public DragView(Context context) {
		this(context, null);
	}

	public DragView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		backgroundView = getChildAt(0);
		foregroundView = getChildAt(1);
	}

	public void setOnDragStateListener(DragStateListener listener) {
		this.listener = listener;
	}

	public boolean isOpen() {
		return open;
	}

	/** Closes at once. */
	public void close() {
		// Cancelling first stops a running settle animation from later overwriting the reset
		// translation.
		foregroundView.animate().cancel();
		foregroundView.setTranslationX(0);
		setOpen(false);
	}

	/** Slides closed. */
	public void closeAnim() {
		settle(0);
	}

	private void settle(int translation) {
		foregroundView.animate().translationX(translation).setDuration(ANIM_DURATION);
		// The open state changes when the animation starts, not when it ends, so listeners hear of
		// it at once.
		setOpen(translation != 0);
	}

	private void setOpen(boolean open) {
		// This guard keeps repeated settle or close calls from reporting the same state twice.
		if (this.open == open) {
			return;
		}
		this.open = open;
		if (listener != null) {
			if (open) {
				listener.onOpened(this);
			} else {
				listener.onClosed(this);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The start point is recorded here rather than in onTouchEvent, so it is known even when a
		// child handles the down and this view only sees later moves through interception.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			downTranslation = foregroundView.getTranslationX();
			dragging = false;
			if (listener != null && onBackground(ev)) {
				listener.onBackgroundViewClick(this, foregroundView);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/** Touches go to the background's buttons only where the open row uncovers them. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// On a closed row, or outside the uncovered strip, the down is taken here, so the
			// foreground's own children never see it and every tap comes to onTouchEvent.
			return !onBackground(ev);
		}
		// After the down, a child keeps the gesture unless the moves form a sideways swipe.
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startDrag(ev);
	}

	private boolean onBackground(MotionEvent ev) {
		// Example: a width of 400 and a background of 120 make the strip x >= 280; on a closed row
		// no point counts as background.
		return open && ev.getX() >= getWidth() - backgroundView.getWidth();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (dragging || startDrag(ev)) {
				// Example: an open row with downTranslation -120 and the finger moved 50 to the
				// right gives -70; the clamp keeps the value within [-120, 0].
				float translation = downTranslation + ev.getX() - downX;
				foregroundView.setTranslationX(Math.max(-backgroundView.getWidth(), Math.min(0, translation)));
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				// Past half the background's width the row opens fully: with a width of 120, a
				// translation of -61 snaps to -120, while -60 goes back to 0.
				settle(foregroundView.getTranslationX() < -backgroundView.getWidth() / 2 ? -backgroundView.getWidth() : 0);
			} else if (open) {
				closeAnim();
			} else if (listener != null) {
				listener.onForegroundViewClick(this, backgroundView);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture returns the row to the state it had before.
			settle(open ? -backgroundView.getWidth() : 0);
			break;
		default:
			break;
		}
		// Consuming every event keeps the gesture's later moves and its up coming here.
		return true;
	}

	/** True once a move goes sideways past the touch slop; the list then leaves the row alone. */
	private boolean startDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		// The move must be both past the slop and more sideways than vertical: with a slop of 8,
		// dx 20 and dy 5 start a drag, but dx 20 and dy 30 do not.
		if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
			dragging = true;
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return dragging;
	}
}
