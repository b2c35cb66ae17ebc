/*
 * Both calls come from the layout's touch dispatch as the finger lifts, and the head or foot stays
 * held open until the matching finish call.
 */
package com.norbemex.wisdom.teaching.widget.pulltoref;

/**
 * What a PullToRefreshLayout tells its screen: pulled down far enough (reload) or pulled up far
 * enough (load the next page). The screen answers with refreshFinish or loadmoreFinish.
 */
public interface MyListener {

	void onRefresh(PullToRefreshLayout pullToRefreshLayout);

	void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
}
