/*
 * Tracks one vertical touch per gesture in onTouchEvent. While moving, a pull down at the top
 * grows the header by changing its top padding, and a pull up at the end only changes the footer's
 * tip. On release, either pull past the header's height starts a refresh. headRefreshing and
 * footRefreshing set the busy flags, show the progress bars and call the listener, and each
 * refresh runs until the matching finish method resets them. Every event still goes on to
 * ListView, which keeps its normal scrolling.
 */
package com.norbemex.wisdom.teaching.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.util.DateTimeUtil;
import com.norbemex.xuri.wisdom.teaching.R;

/**
 * A ListView with a header of its own that a pull down at the top opens for a refresh, and a
 * footer that a pull up at the end (or a tap on it) turns into a load of more rows. Its header is
 * the list's first row, before any header the screen adds. The listener hears of each refresh
 * and ends it with headRefreshFinish or footRefreshFinish.
 */
public class NorbemexRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onHeadRefreshing(NorbemexRefreshListView listView);

		void onFootRefreshing(NorbemexRefreshListView listView);
	}

	// A pull must pass the header's height (at half speed) to start a refresh.
	private static final float PULL_RATIO = 2f;

	private OnRefreshListener listener;
	private final View headView;
	private final View headContent;
	private final View footContent;
	private final TextView txtHeadTip;
	private final TextView txtHeadTime;
	private final TextView txtFootTip;
	private final ProgressBar pbHeadLoad;
	private final ProgressBar pbFootLoad;
	/**
	 * Measured once in the constructor; it is both the header's hidden offset and the pull
	 * distance that both refreshes need.
	 */
	private final int headHeight;
	private boolean headRefreshEnable = true;
	private boolean footRefreshEnable = true;
	private boolean headRefreshing;
	private boolean footRefreshing;
	/**
	 * -1 means no gesture start is known; it is reset on every release.
	 */
	private float downY = -1;

	public NorbemexRefreshListView(Context context) {
		this(context, null);
	}

	public NorbemexRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		headView = inflater.inflate(R.layout.norbemex_refresh_listview_headview, this, false);
		headContent = headView.findViewById(R.id.rlHeadContent);
		txtHeadTip = (TextView) headView.findViewById(R.id.txtHeadTip);
		txtHeadTime = (TextView) headView.findViewById(R.id.txtHeadTime);
		pbHeadLoad = (ProgressBar) headView.findViewById(R.id.pbHeadLoad);
		View footView = inflater.inflate(R.layout.norbemex_refresh_listview_footview, this, false);
		footContent = footView.findViewById(R.id.rlFootContent);
		txtFootTip = (TextView) footView.findViewById(R.id.txtFootTip);
		pbFootLoad = (ProgressBar) footView.findViewById(R.id.pbFootLoad);
		footContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				footRefreshing();
			}
		});
		// Measuring with unspecified specs before layout gives the content's natural height, which
		// the negative padding then hides.
		headContent.measure(0, 0);
		headHeight = headContent.getMeasuredHeight();
		setHeadPadding(-headHeight);
		// Passing isSelectable false keeps the header and footer from being clicked as list items;
		// the footer content still takes taps through its own listener.
		addHeaderView(headView, null, false);
		addFooterView(footView, null, false);
		// Both refreshes stay enabled unless the attributes say otherwise; without attributes the
		// field defaults stand.
		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NorbemexWidget);
			setHeadRefreshEnable(array.getBoolean(R.styleable.NorbemexWidget_headRefresh, true));
			setFootRefreshEnable(array.getBoolean(R.styleable.NorbemexWidget_footRefresh, true));
			array.recycle();
		}
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setHeadRefreshEnable(boolean enable) {
		headRefreshEnable = enable;
	}

	/** Without foot refresh the footer is hidden. */
	public void setFootRefreshEnable(boolean enable) {
		footRefreshEnable = enable;
		footContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** Hides the footer, as when there is nothing more to load. */
	public void hideFootView() {
		footContent.setVisibility(View.GONE);
	}

	private void setHeadPadding(int top) {
		headContent.setPadding(0, top, 0, 0);
	}

	/** Opens the header and starts a refresh, as a pull down does. */
	public void headRefreshing() {
		// A second call while a refresh runs neither restarts it nor calls the listener again.
		if (headRefreshing) {
			return;
		}
		headRefreshing = true;
		setHeadPadding(0);
		pbHeadLoad.setVisibility(View.VISIBLE);
		txtHeadTip.setText(R.string.norbemex_refresh_listview_head_refreshing);
		// Scrolling to position 0 brings the opened header into view when the call comes while the
		// list is scrolled down.
		setSelection(0);
		if (listener != null) {
			listener.onHeadRefreshing(this);
		}
	}

	/** Closes the header; harmless when no refresh runs. */
	public void headRefreshFinish() {
		headRefreshing = false;
		setHeadPadding(-headHeight);
		pbHeadLoad.setVisibility(View.GONE);
		txtHeadTip.setText(R.string.norbemex_refresh_listview_head_pulldown_refresh);
		// The time shown is when the last refresh ended.
		txtHeadTime.setText(DateTimeUtil.getNowTime());
	}

	private void footRefreshing() {
		// Both the footer's click and the pull come here, so a disabled footer or a load already
		// running ignores them.
		if (footRefreshing || !footRefreshEnable) {
			return;
		}
		footRefreshing = true;
		// The footer is shown again in case hideFootView hid it.
		footContent.setVisibility(View.VISIBLE);
		pbFootLoad.setVisibility(View.VISIBLE);
		txtFootTip.setText(R.string.norbemex_refresh_listview_foot_refreshing);
		if (listener != null) {
			listener.onFootRefreshing(this);
		}
	}

	/** Ends a load of more rows; harmless when none runs. */
	public void footRefreshFinish() {
		footRefreshing = false;
		pbFootLoad.setVisibility(View.GONE);
		txtFootTip.setText(R.string.norbemex_refresh_listview_foot_pullup_refresh);
	}

	private boolean atTop() {
		// At the top, the first row is the header and its top edge is not scrolled above the list;
		// an empty list counts as at the top.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	private boolean atBottom() {
		// True when the last row, the footer, is at least partly on screen.
		return getLastVisiblePosition() >= getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move seen before any down starts measuring from that move.
			if (downY < 0) {
				downY = event.getY();
			}
			// Example: a 240-pixel drag down gives pulled 120; with a header height of 100, the
			// header shows at padding 20 and the tip switches to release.
			float pulled = (event.getY() - downY) / PULL_RATIO;
			if (headRefreshEnable && !headRefreshing && pulled > 0 && atTop()) {
				// The padding grows from -headHeight, so the header slides in as the finger moves
				// down.
				setHeadPadding((int) pulled - headHeight);
				txtHeadTip.setText(pulled > headHeight ? R.string.norbemex_refresh_listview_head_release_refresh
						: R.string.norbemex_refresh_listview_head_pulldown_refresh);
			} else if (footRefreshEnable && !footRefreshing && pulled < 0 && atBottom()) {
				// The footer's threshold reuses the header's height; only the tip text changes,
				// and the footer itself does not move.
				txtFootTip.setText(-pulled > headHeight ? R.string.norbemex_refresh_listview_foot_release_refresh
						: R.string.norbemex_refresh_listview_foot_pullup_refresh);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release, the full distance is measured again from the down, at half speed.
			float distance = downY < 0 ? 0 : (event.getY() - downY) / PULL_RATIO;
			// Cleared before any refresh call so that the next gesture starts fresh.
			downY = -1;
			// A release short of the threshold, or away from the top, hides the header again,
			// unless a running refresh is showing it.
			if (headRefreshEnable && !headRefreshing && distance > headHeight && atTop()) {
				headRefreshing();
			} else if (!headRefreshing) {
				setHeadPadding(-headHeight);
			}
			// footRefreshing checks itself that the footer is enabled and idle, so this test needs
			// no flags of its own.
			if (-distance > headHeight && atBottom()) {
				footRefreshing();
			}
			break;
		default:
			break;
		}
		// The super call lets ListView scroll and fling as usual on the same events.
		return super.onTouchEvent(event);
	}
}
