/*
 * Places a status image (no network or no data) over the activity's content layout, next to the
 * first ListView or ScrollView found in the root layout. setInitialPercent must be called first:
 * it creates and inserts the image view once, and later calls only make it visible again.
 * setNetWorkException and setSourceException then change that view's picture, and hideView hides
 * it. A click on the image goes to the listener set before setInitialPercent; if there is none, it
 * goes to a helper that clicks the button passed to the constructor.
 */
package com.norbemex.wisdom.teaching.tool.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.norbemex.wisdom.teaching.util.DeviceUtil;
import com.norbemex.xuri.wisdom.teaching.R;

public class NorbemexLoadCommonView {
	private OnClickListener listener;
	private ImageView imageView;
	private ImageView imageButton;
	private Context mContext;
	private ViewGroup rootView;

	public void setOnclickListener(OnClickListener listener) {
		this.listener = listener;
	}

	public NorbemexLoadCommonView(Activity activity, ImageView imageButton) {
		this.mContext = activity;
		this.imageButton = imageButton;
		rootView = (ViewGroup) getRootView(activity);
	}

	public NorbemexLoadCommonView(Activity activity) {
		this.mContext = activity;
		rootView = (ViewGroup) getRootView(activity);
	}

	/**
	 * The first child of android.R.id.content is the layout the activity set as its content. The
	 * caller's cast to ViewGroup needs that layout to be a ViewGroup.
	 */
	private static View getRootView(Activity context) {
		return ((ViewGroup) context.findViewById(android.R.id.content))
				.getChildAt(0);
	}

	public void setInitialPercent(int percent) {
		// Only the ListView case uses this fraction of the screen height. For example, 30 gives
		// 0.3, so on a 1920 px tall screen the image's top margin is 576 px.
		float percents = (float) percent / 100;
		if (imageView != null) {
			imageView.setVisibility(View.VISIBLE);

		} else {
			// The view is built only once, so later calls keep its first position and click
			// handler, and a changed percent has no effect.
			imageView = new ImageView(mContext);
			imageView.setAdjustViewBounds(true);
			// In a LinearLayout the image is inserted at the list or scroll view's index, which
			// pushes that view down. It gets no margin and no click listener, and a toast is
			// shown.
			if (rootView instanceof LinearLayout) {
				int count = ((LinearLayout) rootView).getChildCount();
				// The image is added once, beside the first ListView or ScrollView.
				for (int i = 0; i < count && imageView.getParent() == null; i++) {
					if (((LinearLayout) rootView).getChildAt(i) instanceof ListView) {
						((LinearLayout) rootView).addView(imageView, i);
						Toast.makeText(mContext,
								"LinearLayout 布局不能正常添加View,建议改成RelativeLayout,",
								Toast.LENGTH_LONG).show();
					}
					if (((LinearLayout) rootView).getChildAt(i) instanceof ScrollView) {
						((LinearLayout) rootView).addView(imageView, i);
						Toast.makeText(mContext,
								"LinearLayout 布局不能正常添加View,建议改成RelativeLayout,",
								Toast.LENGTH_LONG).show();

					}
				}
			}
			if (rootView instanceof RelativeLayout) {
				// In a RelativeLayout the image is added on top of the other children and centred
				// horizontally. The loop ends as soon as the image has a parent, so only the first
				// matching child is used.
				int count = ((RelativeLayout) rootView).getChildCount();

				for (int i = 0; i < count && imageView.getParent() == null; i++) {
					if (((RelativeLayout) rootView).getChildAt(i) instanceof ListView) {
						ListView listview = (ListView) ((RelativeLayout) rootView)
								.getChildAt(i);
						int[] location = new int[2];
						listview.getLocationOnScreen(location);
						int height = DeviceUtil.getScreenHeight(mContext);
						((RelativeLayout) rootView).addView(imageView);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView
								.getLayoutParams();
						params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
						params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
						params.topMargin = (int) (height * percents);
						params.addRule(RelativeLayout.CENTER_HORIZONTAL);
						imageView.setLayoutParams(params);
						// A listener set after this call never reaches the image, because the
						// click handler is attached only here.
						if (listener != null) {
							imageView.setOnClickListener(listener);
						} else {
							imageView.setOnClickListener(new ImageOnclickListener());
						}

					}
					if (((RelativeLayout) rootView).getChildAt(i) instanceof ScrollView) {
						ScrollView scrollView = (ScrollView) ((RelativeLayout) rootView)
								.getChildAt(i);
						int[] location = new int[2];
						scrollView.getLocationOnScreen(location);
						int height = DeviceUtil.getScreenHeight(mContext);
						((RelativeLayout) rootView).addView(imageView);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView
								.getLayoutParams();
						params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
						params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;

						// The image starts a quarter of the way down the space below the scroll
						// view's top edge. For example, a top at 200 on a 1920 px screen gives 200
						// + 1720 / 4 = 630.
						params.topMargin = location[1] + (height - location[1]) / 4;
						params.addRule(RelativeLayout.CENTER_HORIZONTAL);
						imageView.setLayoutParams(params);
						if (listener != null) {
							imageView.setOnClickListener(listener);
						} else {
							imageView.setOnClickListener(new ImageOnclickListener());
						}
					}
				}
			}

		}
	}

	/**
	 * Returns {x, y, width, height}. The size comes from measuring with UNSPECIFIED specs, so it
	 * is the view's wanted size, not its laid-out size, and this call measures v again.
	 */
	public int[] getLocation(View v) {
		int[] loc = new int[4];
		int[] location = new int[2];

		v.getLocationOnScreen(location);
		loc[0] = location[0];
		loc[1] = location[1];

		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		v.measure(w, h);
		loc[2] = v.getMeasuredWidth();
		loc[3] = v.getMeasuredHeight();
		return loc;

	}

	/**
	 * This needs setInitialPercent to have created the image first. The image is left clickable so
	 * a tap can reach the retry listener.
	 */
	public void setNetWorkException() {

		imageView
				.setBackgroundResource(R.drawable.common_no_network);
		imageView.setVisibility(View.VISIBLE);
		imageView.setClickable(true);

	}

	/**
	 * The no-data image is made unclickable, so a tap does nothing here, unlike the no-network
	 * state.
	 */
	public void setSourceException() {

		imageView.setBackgroundResource(R.drawable.common_no_data);
		imageView.setVisibility(View.VISIBLE);
		imageView.setClickable(false);

	}

	public void hideView() {
		if (imageView != null) {
			imageView.setVisibility(View.GONE);
		}
	}

	public void startAnimtion() {

	}

	public void stopAnimtion() {

	}

	/**
	 * This handler forwards the tap only when the two-argument constructor supplied a button;
	 * otherwise the tap is ignored.
	 */
	public class ImageOnclickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (imageButton != null) {
				imageButton.performClick();
			}
		}

	}

}
