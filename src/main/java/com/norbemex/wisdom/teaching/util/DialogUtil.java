/*
 * Builds the app's dialogs on one base class that applies the shared dialog style, inflates a
 * layout and wires buttons by id. Subclasses wire their buttons in the constructor with a null
 * listener, and a later setter with a real listener replaces that wiring. The upgrade dialog also
 * shows download progress, with a maximum that may be set from a worker thread. The class-wheel
 * dialog takes its content view from a wheel helper.
 */
package com.norbemex.wisdom.teaching.util;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.widget.NorbemexWheelViewHelper;
import com.norbemex.xuri.wisdom.teaching.R;

/**
 * The app's dialogs. Each has its own layout; a button without a listener of its own closes the
 * dialog.
 */
public class DialogUtil {

	private static class BaseDialog extends Dialog {
		BaseDialog(Context context, int layout) {
			super(context, R.style.dialog);
			// 0 means no layout. TeachCourseDialog passes 0 and sets its content later in
			// setWheelHelper.
			if (layout != 0) {
				setContentView(layout);
			}
		}

		/** Sets the button's listener, or dismissing when it is null. */
		void setButtonListener(int id, View.OnClickListener listener) {
			// The id must exist in the current content view, or findViewById returns null and this
			// throws. A given listener replaces dismissal entirely, so it must dismiss the dialog
			// itself if the dialog should close.
			findViewById(id).setOnClickListener(listener != null ? listener : new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		void setText(int id, CharSequence text) {
			((TextView) findViewById(id)).setText(text);
		}
	}

	/** A new version's details with download now / later buttons and the download's progress. */
	public static class UpgradeDialog extends BaseDialog {
		/**
		 * Volatile, so a value written by the download thread is seen by any thread that reads it.
		 */
		private volatile int progressMax = 100;

		public UpgradeDialog(Context context) {
			super(context, R.layout.upgrade_dialog);
			setButtonListener(R.id.btnDownloadNow, null);
			setButtonListener(R.id.btnDealLater, null);
		}

		public void setUpgradeDetail(String html) {
			setText(R.id.txtUpgradeDetail, Html.fromHtml(html));
		}

		public void setOkClickListener(View.OnClickListener listener) {
			setButtonListener(R.id.btnDownloadNow, listener);
		}

		public void setCancelClickListener(View.OnClickListener listener) {
			setButtonListener(R.id.btnDealLater, listener);
		}

		public String getOkButtonText() {
			return ((Button) findViewById(R.id.btnDownloadNow)).getText().toString();
		}

		public void setOkButtonText(String text) {
			setText(R.id.btnDownloadNow, text);
		}

		public void setCancelButtonText(String text) {
			setText(R.id.btnDealLater, text);
		}

		public void setCancelButtonEnabled(boolean enabled) {
			findViewById(R.id.btnDealLater).setEnabled(enabled);
		}

		/** Replaces the details with the download's state. */
		public void setProgressText(String text) {
			setText(R.id.txtUpgradeDetail, text);
		}

		public void setProgressBarVisibility(int visibility) {
			findViewById(R.id.pbDownloadProgress).setVisibility(visibility);
		}

		/** The file's length, set by the download thread before it reads; the bar follows it. */
		public void setProgressMax(final int max) {
			progressMax = max;
			final ProgressBar bar = (ProgressBar) findViewById(R.id.pbDownloadProgress);
			// The bar is changed through its own post, so this call is allowed from the download
			// thread. Math.max keeps the maximum at least 1, e.g. a length of -1 or 0 becomes 1.
			bar.post(new Runnable() {
				@Override
				public void run() {
					bar.setMax(Math.max(max, 1));
				}
			});
		}

		public int getProgressMax() {
			return progressMax;
		}

		public void setProgress(int progress) {
			((ProgressBar) findViewById(R.id.pbDownloadProgress)).setProgress(progress);
		}
	}

	/** A title, a message and an OK button. */
	public static class TipDialog extends BaseDialog {
		public TipDialog(Context context) {
			// This public form uses the standard layout. The package constructor lets
			// ConfirmDialog reuse this wiring with its own layout, which must contain txtTitle,
			// txtMessage and btnOk.
			this(context, R.layout.tip_dialog);
		}

		TipDialog(Context context, int layout) {
			super(context, layout);
			setButtonListener(R.id.btnOk, null);
		}

		/**
		 * An overload of Dialog.setTitle(CharSequence): a String argument picks this one and fills
		 * the layout's txtTitle, not the window title.
		 */
		public void setTitle(String title) {
			setText(R.id.txtTitle, title);
		}

		public void setMessage(String message) {
			setText(R.id.txtMessage, message);
		}

		public void setOkClickListener(View.OnClickListener listener) {
			setButtonListener(R.id.btnOk, listener);
		}
	}

	/** A title, a message, OK and cancel. */
	public static class ConfirmDialog extends TipDialog {
		public ConfirmDialog(Context context) {
			super(context, R.layout.confirm_dialog);
			// Cancel also dismisses until setCancelClickListener replaces it.
			setButtonListener(R.id.btnCancel, null);
		}

		public void setCancelClickListener(View.OnClickListener listener) {
			setButtonListener(R.id.btnCancel, listener);
		}
	}

	/** A spinner while work runs; it cannot be cancelled. */
	public static class LoadingDialog extends BaseDialog {
		public LoadingDialog(Context context) {
			super(context, R.layout.loading_dialog);
			// The back key and outside touches do not dismiss it, so the caller must dismiss it
			// when the work ends.
			setCancelable(false);
		}
	}

	/** Where a new head image comes from: camera or gallery. */
	public static class SetHeadDialog extends BaseDialog {
		public SetHeadDialog(Context context) {
			super(context, R.layout.set_head_dialog);
			setButtonListener(R.id.btnCancel, null);
			getWindow().setGravity(Gravity.BOTTOM);
		}

		public void setTakePhotoClickListener(View.OnClickListener listener) {
			setButtonListener(R.id.btnTakePhoto, listener);
		}

		public void setLocalPhotoClickListener(View.OnClickListener listener) {
			setButtonListener(R.id.btnLocalPhoto, listener);
		}

		public void setCancelClickListener(View.OnClickListener listener) {
			setButtonListener(R.id.btnCancel, listener);
		}
	}

	/** The class wheel over the whole screen, dimmed above the wheel. */
	public static class TeachCourseDialog extends BaseDialog {
		public TeachCourseDialog(Context context) {
			super(context, 0);
		}

		public void setWheelHelper(NorbemexWheelViewHelper helper) {
			View view = helper.getView();
			// A View can have only one parent, and adding one that still has a parent throws
			// IllegalStateException. Detaching it first lets the helper's view be shown again.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			setContentView(view);
			Window window = getWindow();
			// Full width. The height is the helper's screenheight when positive, otherwise the
			// whole screen.
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					helper.screenheight > 0 ? helper.screenheight : ViewGroup.LayoutParams.MATCH_PARENT);
			window.setGravity(Gravity.BOTTOM);
		}
	}
}
