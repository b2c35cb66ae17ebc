/*
 * Sets a drawable as a view's background and resizes the view so the drawable keeps its aspect
 * ratio across the parent's width.
 */
package com.norbemex.wisdom.teaching.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class NorbemexImageUtil {

	/**
	 * Shows the image as the view's background and sizes the view to the image's aspect at the
	 * width the view's parent gives it (the screen width when that is not known yet).
	 */
	public static void setImageRParams(View view, Drawable drawable) {
		view.setBackgroundDrawable(drawable);
		int width = ((View) view.getParent()).getWidth();
		if (width <= 0) {
			width = DeviceUtil.getScreenWidth(view.getContext());
		}
		int imageWidth = drawable.getIntrinsicWidth();
		int imageHeight = drawable.getIntrinsicHeight();
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Drawables with no intrinsic size report -1, so such images, and views without layout
		// params, only get the background.
		if (params != null && imageWidth > 0 && imageHeight > 0) {
			params.width = width;
			// Integer division: a 1080-wide parent with a 400×300 image gives 1080*300/400 = 810.
			params.height = width * imageHeight / imageWidth;
			view.setLayoutParams(params);
		}
	}
}
