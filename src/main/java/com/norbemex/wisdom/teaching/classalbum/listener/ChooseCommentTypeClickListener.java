/*
 * Built for one row, identified by its position in dataList. On each click it scans that row's
 * commentInfos again, so the label reflects praises added since the row was bound. It then sets up
 * the shared popup to wrap its content, take focus and close on an outside touch, and shows it
 * next to the button.
 */
package com.norbemex.wisdom.teaching.classalbum.listener;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.message.info.CacheAlbumCommentInfo;
import com.norbemex.xuri.wisdom.teaching.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The comment button of an album row: opens the praise/comment popup to the button's left. The
 * praise entry reads "赞", or "取消" when the current user (the name the header shows) has
 * praised the post already.
 */
public class ChooseCommentTypeClickListener implements OnClickListener {

	private final PopupWindow popWin;
	private final int position;
	private final View popView;
	private final ArrayList<HashMap<String, Object>> dataList;
	private final TextView txtUserName;
	private final Activity activity;

	public ChooseCommentTypeClickListener(PopupWindow popWin, int position, View popView,
			ArrayList<HashMap<String, Object>> dataList, TextView txtUserName, Activity activity) {
		this.popWin = popWin;
		this.position = position;
		this.popView = popView;
		this.dataList = dataList;
		this.txtUserName = txtUserName;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean bPraised = false;
		@SuppressWarnings("unchecked")
		ArrayList<CacheAlbumCommentInfo> commentInfos = (ArrayList<CacheAlbumCommentInfo>) dataList.get(position)
				.get("commentInfos");
		// The loop does not stop at a match; any single praise by the current user is enough to
		// set bPraised.
		for (CacheAlbumCommentInfo info : commentInfos) {
			// 点赞人姓名可能带有"(...)"后缀
			if (info.getCommentType().equals("praise")
					&& info.getFromUserName().split("\\(")[0].trim().equals(txtUserName.getText().toString())) {
				bPraised = true;
			}
		}
		((TextView) popView.findViewById(R.id.txt_praise)).setText(bPraised ? "取消" : "赞");

		popWin.setContentView(popView);
		popWin.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popWin.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popWin.setFocusable(true);
		popWin.setOutsideTouchable(true);
		popWin.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The popup is measured before showing so that its measured width and height can be used
		// for the position below.
		popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// Example: a button at x=600, y=1000 with height 60 and a 300×40 popup places the popup at
		// x=300, y=1010, its right edge on the button's left edge and centered on it vertically.
		popWin.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY,
				location[0] - popView.getMeasuredWidth(),
				location[1] + (v.getHeight() - popView.getMeasuredHeight()) / 2);
	}
}
