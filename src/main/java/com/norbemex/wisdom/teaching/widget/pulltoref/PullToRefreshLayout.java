/*
 * Runs a state machine over finger moves and shifts all three children by the current pull
 * distance in onLayout. dispatchTouchEvent sees every move before the children and turns finger
 * travel into pullDownY or pullUpY. It picks the state by comparing that distance with the head or
 * foot height. On release it either holds the panel open and calls the listener, or snaps back. A
 * finish call shows the result text and posts hide, which resets both distances and the state.
 */
package com.norbemex.wisdom.teaching.widget.pulltoref;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbemex.xuri.wisdom.teaching.R;

/**
 * Holds three children in this order: the refresh head (layout refresh_head), the pullable list
 * and the load-more foot (layout load_more). Pulling the list down past the head's height while it
 * is at its top asks the listener to refresh; pulling it up past the foot's height while it is at
 * its end asks it to load more. The screen reports the outcome with refreshFinish/loadmoreFinish.
 */
public class PullToRefreshLayout extends RelativeLayout {

	// refreshFinish/loadmoreFinish: 0 成功，其它（1）失败
	public static final int SUCCEED = 0;

	/**
	 * RELEASE_TO_* means the pull has passed the threshold; REFRESHING and LOADING wait for a
	 * finish call; DONE shows the result until hide runs.
	 */
	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;
	// 拉动的阻力：手指移动 2 像素，界面移动 1 像素
	private static final float RESISTANCE = 2;
	// 显示结果后收起的时间
	private static final long HIDE_DELAY = 800;

	private int state = INIT;
	private MyListener listener;
	private float downY;
	private float lastY;
	// 手指移动超过它才算拉动，轻点列表行不受影响
	private final int touchSlop;
	// 下拉的距离（>= 0）与上拉的距离（<= 0）
	private float pullDownY = 0;
	private float pullUpY = 0;
	private View refreshView;
	private View pullableView;
	private View loadmoreView;
	private TextView refreshStateTextView;
	private TextView loadStateTextView;

	/**
	 * Runs HIDE_DELAY after a finish, or at once when a new touch starts during DONE;
	 * requestLayout makes onLayout move the children back to offset zero.
	 */
	private final Runnable hide = new Runnable() {
		@Override
		public void run() {
			pullDownY = 0;
			pullUpY = 0;
			changeState(INIT);
			requestLayout();
		}
	};

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnRefreshListener(MyListener listener) {
		this.listener = listener;
	}

	/** Ends a refresh with SUCCEED or a failure; does nothing when no refresh is running. */
	public void refreshFinish(int refreshResult) {
		finish(REFRESHING, refreshStateTextView, refreshResult == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail);
	}

	/** Ends a load-more with SUCCEED or a failure; does nothing when no load-more is running. */
	public void loadmoreFinish(int loadResult) {
		finish(LOADING, loadStateTextView, loadResult == SUCCEED ? R.string.load_succeed : R.string.load_fail);
	}

	/**
	 * Any state other than the one expected makes this return, so a late finish, a second finish
	 * or one for the other direction changes nothing.
	 */
	private void finish(int running, TextView stateTextView, int resultText) {
		if (state != running) {
			return;
		}
		stateTextView.setText(resultText);
		state = DONE;
		// hide is posted on this view and so runs on the UI thread 800 ms later, unless a touch
		// runs it first.
		postDelayed(hide, HIDE_DELAY);
	}

	/**
	 * DONE has no case here, so the result text set in finish stays until hide moves the state
	 * back to INIT.
	 */
	private void changeState(int to) {
		state = to;
		switch (state) {
		case INIT:
			refreshStateTextView.setText(R.string.pull_to_refresh);
			loadStateTextView.setText(R.string.pullup_to_load);
			break;
		case RELEASE_TO_REFRESH:
			refreshStateTextView.setText(R.string.release_to_refresh);
			break;
		case REFRESHING:
			refreshStateTextView.setText(R.string.refreshing);
			break;
		case RELEASE_TO_LOAD:
			loadStateTextView.setText(R.string.release_to_load);
			break;
		case LOADING:
			loadStateTextView.setText(R.string.loading);
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// downY stays fixed for the slop test, while lastY follows each event to give per-move
			// deltas.
			downY = ev.getY();
			lastY = downY;
			// A touch during DONE skips the wait: the pending hide is removed and run now, so it
			// cannot fire later in the middle of a new pull.
			if (state == DONE) {
				removeCallbacks(hide);
				hide.run();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: the finger moves 30 px down since the last event, so dy is 15 and the view
			// moves 15 px.
			float dy = (ev.getY() - lastY) / RESISTANCE;
			lastY = ev.getY();
			// While refreshing or loading, moves pass straight to the children; until the finger
			// has moved touchSlop away from downY with nothing pulled, they pass through too.
			if (state == REFRESHING || state == LOADING
					|| (pullDownY == 0 && pullUpY == 0 && Math.abs(ev.getY() - downY) < touchSlop)) {
				break;
			}
			// A pull down continues one that is open, or starts one when nothing is pulled up, the
			// finger moves down and the list cannot scroll further up. Example: head 100 px,
			// pullDownY 90 plus dy 15 gives 105, so RELEASE_TO_REFRESH; when the finger reverses,
			// Math.max stops it at 0.
			if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && !pullableView.canScrollVertically(-1))) {
				pullDownY = Math.max(0, pullDownY + dy);
				changeState(pullDownY >= refreshView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT);
			} else if (pullUpY < 0 || (dy < 0 && !pullableView.canScrollVertically(1))) {
				pullUpY = Math.min(0, pullUpY + dy);
				changeState(-pullUpY >= loadmoreView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT);
			}
			if (pullDownY > 0 || pullUpY < 0) {
				// 拉动中：列表本身不再滚动
				requestLayout();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Taken before the branches below change the distances, so a pull released short of
			// the threshold still counts as pulled.
			boolean pulled = pullDownY > 0 || pullUpY < 0;
			if (state == RELEASE_TO_REFRESH) {
				// Holds the head exactly fully open while refreshing, however far the finger went.
				pullDownY = refreshView.getMeasuredHeight();
				changeState(REFRESHING);
				if (listener != null) {
					listener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				pullUpY = -loadmoreView.getMeasuredHeight();
				changeState(LOADING);
				if (listener != null) {
					listener.onLoadMore(this);
				}
			} else if (state == INIT) {
				pullDownY = 0;
				pullUpY = 0;
			}
			requestLayout();
			if (pulled) {
				// The children have already seen the down and the early moves; handing them
				// ACTION_CANCEL instead of the up keeps a pulled row from getting a click. The
				// copy is recycled because obtain allocated it.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child order in the XML decides the roles; with fewer than three children a view here is
		// null and the findViewById calls below throw.
		refreshView = getChildAt(0);
		pullableView = getChildAt(1);
		loadmoreView = getChildAt(2);
		refreshStateTextView = (TextView) refreshView.findViewById(R.id.state_tv);
		loadStateTextView = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
		// Sets both texts to their idle strings before any touch.
		changeState(INIT);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The move logic never lets both distances be non-zero at once, so their sum is the one
		// offset: positive reveals the head, negative reveals the foot. Example: pullDownY 60 with
		// a 100 px head lays the head out from -40 to 60 and the list from 60.
		int offset = (int) (pullDownY + pullUpY);
		int width = r - l;
		int height = b - t;
		refreshView.layout(0, offset - refreshView.getMeasuredHeight(), width, offset);
		// The list fills the whole layout, so at offset zero the head sits just above the bounds
		// and the foot just below them.
		pullableView.layout(0, offset, width, offset + height);
		loadmoreView.layout(0, offset + height, width, offset + height + loadmoreView.getMeasuredHeight());
	}
}
