/*
 * Builds and shows a PopupWindow centred in the hosting Activity's window. It shows either the
 * confirm layout, with a title, a message and two buttons, or the loading layout, which has no
 * buttons. show() reads the loading flag and the button texts once, while it inflates, so the
 * setters have to run before it. show() keeps the window in a field, which is how isShowing() and
 * dismiss() reach it later. Both button clicks go through the two overridable listener methods,
 * and by default each of them just calls dismiss().
 */
package com.norbemex.wisdom.teaching.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbemex.xuri.wisdom.teaching.R;

/**
 * A popup over the screen, centred on the screen's view with the given id: a message with OK and
 * Cancel (both close it; override okOnclickListener/cancelOnclickListener to act on them), or,
 * after setLoding(true), a loading notice that stays until dismiss().
 */
public class PoPBB01Window {

	private final Context context;
	private final int anchorId;
	private final String msg;
	private final boolean bShowCancel;
	private final String title;
	/**
	 * False by default, so show() builds the confirm layout unless setLoding(true) was called
	 * first.
	 */
	private boolean bLoading = false;
	private String txtButtonOk;
	private String txtButtonCancel;
	private PopupWindow popupWindow;

	/**
	 * Shows the Cancel button and no title.
	 */
	public PoPBB01Window(Context context, int anchorId, String msg) {
		this(context, anchorId, msg, true, null);
	}

	public PoPBB01Window(Context context, int anchorId, String msg, boolean bShowCancel, String title) {
		this.context = context;
		this.anchorId = anchorId;
		this.msg = msg;
		this.bShowCancel = bShowCancel;
		this.title = title;
	}

	public void setLoding(boolean bLoading) {
		this.bLoading = bLoading;
	}

	public void setTxtButtonOk(String text) {
		txtButtonOk = text;
	}

	public void setTxtButtonCancel(String text) {
		txtButtonCancel = text;
	}

	public void show() {
		View content;
		if (bLoading) {
			content = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		} else {
			content = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
			TextView txtTitle = (TextView) content.findViewById(R.id.txtTitle);
			txtTitle.setText(title);
			// A null title leaves the text empty, and GONE also frees the title row's space so the
			// message moves up.
			txtTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
			((TextView) content.findViewById(R.id.txtMessage)).setText(msg);
			Button btnOk = (Button) content.findViewById(R.id.btnOk);
			Button btnCancel = (Button) content.findViewById(R.id.btnCancel);
			// Null keeps the text the layout already gives each button, so a setter is needed only
			// to change it.
			if (txtButtonOk != null) {
				btnOk.setText(txtButtonOk);
			}
			if (txtButtonCancel != null) {
				btnCancel.setText(txtButtonCancel);
			}
			// With bShowCancel false, OK is the only way out of the confirm popup.
			btnCancel.setVisibility(bShowCancel ? View.VISIBLE : View.GONE);
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					okOnclickListener(v);
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelOnclickListener(v);
				}
			});
		}
		// 加载提示不抢焦点，以免窗口焦点的变化再次触发页面加载
		popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, !bLoading);
		// A transparent background leaves only the inflated layout visible around the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The context must be the Activity whose current layout holds anchorId, or this cast
		// throws ClassCastException.
		View anchor = ((Activity) context).findViewById(anchorId);
		// The anchor is used only to reach the window; Gravity.CENTER with zero offsets places the
		// popup in the middle of that window.
		popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	public boolean isShowing() {
		// False before the first show(), because popupWindow is still null until then.
		return popupWindow != null && popupWindow.isShowing();
	}

	/**
	 * Calling this twice, or before show(), does nothing.
	 */
	public void dismiss() {
		if (isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * The default only closes the popup; an override that acts on OK and should also close it must
	 * call dismiss() itself.
	 */
	public void okOnclickListener(View v) {
		dismiss();
	}

	public void cancelOnclickListener(View v) {
		dismiss();
	}
}
