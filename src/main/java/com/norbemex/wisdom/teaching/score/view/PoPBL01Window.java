/*
 * Builds all of its content in the constructor. It adds a title row, asks the initData hook for
 * items, and adds one tappable text row per item; each row passes its own index to the
 * onClickListener hook. Subclasses override those two hooks. setTitle, setTitleBGColor and
 * setItemWidth style the rows later, and show places the window against a view looked up in the
 * owning activity.
 */
package com.norbemex.wisdom.teaching.score.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.campaign.article.Tools;

import java.util.ArrayList;

/**
 * A sheet of choices that pops up over the screen: a title and one row per item that initData
 * gives. A tap on a row goes to onClickListener with the row's position.
 */
public class PoPBL01Window extends PopupWindow {

	/** One row: an icon (0 for none) and its text. */
	public static class PoPItemInfo {
		private final int icon;
		private final String text;

		public PoPItemInfo(int icon, String text) {
			this.icon = icon;
			this.text = text;
		}
	}

	private final Context context;
	private final int anchorViewId;
	private final TextView txtTitle;
	/**
	 * Holds only the item rows, not the title, so setItemWidth leaves the title's width alone.
	 */
	private final ArrayList<TextView> itemViews = new ArrayList<TextView>();

	public PoPBL01Window(Context context, int anchorViewId, int bgDrawable, int width, int height) {
		super(context);
		this.context = context;
		this.anchorViewId = anchorViewId;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		txtTitle = newRow(Color.WHITE);
		layout.addView(txtTitle);
		ArrayList<PoPItemInfo> items = new ArrayList<PoPItemInfo>();
		// initData runs inside this constructor, before a subclass's own fields are assigned, so
		// an override can rely only on its argument and on what this class has already set up.
		initData(items);
		for (int i = 0; i < items.size(); i++) {
			// Copied to a final local so each listener keeps its own row's index. The first item
			// reports 0.
			final int position = i;
			TextView row = newRow(Color.BLACK);
			row.setText(items.get(i).text);
			// An icon of 0 sets no left drawable.
			row.setCompoundDrawablesWithIntrinsicBounds(items.get(i).icon, 0, 0, 0);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickListener(v, position);
				}
			});
			itemViews.add(row);
			layout.addView(row);
		}
		setContentView(layout);
		setWidth(width);
		setHeight(height);
		setBackgroundDrawable(context.getResources().getDrawable(bgDrawable));
		// Focusable and outside-touchable together let a tap outside the window or Back dismiss
		// it.
		setFocusable(true);
		setOutsideTouchable(true);
	}

	private TextView newRow(int textColor) {
		TextView row = new TextView(context);
		// 12 dp converted to pixels for the screen's density, applied on all four sides.
		int padding = Tools.dpToPx(12);
		row.setPadding(padding, padding, padding, padding);
		row.setGravity(Gravity.CENTER);
		row.setTextSize(16);
		row.setTextColor(textColor);
		return row;
	}

	/** Fills the rows of the sheet; called once while it is built. */
	public void initData(ArrayList<PoPItemInfo> popList) {
	}

	/** A tap on the row at that position. */
	public void onClickListener(View v, int position) {
	}

	public void setTitle(String title) {
		txtTitle.setText(title);
	}

	public void setTitleBGColor(int color) {
		txtTitle.setBackgroundColor(color);
	}

	public void setItemWidth(int width) {
		for (TextView row : itemViews) {
			// Rows are made only in the constructor, so this reaches every item row. A row keeps
			// the new width and wraps its content in height.
			row.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/** Shows the sheet over the screen's anchor view at the gravity given. */
	public void show(int gravity) {
		// The cast needs the constructor's context to be an Activity, and anchorViewId must be in
		// that activity's current layout.
		showAtLocation((View) ((Activity) context).findViewById(anchorViewId), gravity, 0, 0);
	}
}
