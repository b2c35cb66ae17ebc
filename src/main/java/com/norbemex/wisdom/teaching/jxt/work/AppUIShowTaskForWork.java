/*
 * Shows a loading animation on the refresh button while a UI show task runs: onPreExecute disables
 * the button and starts an animated background, and onPostExecute stops it and restores the normal
 * background, icon and enabled state. A template attribute keyed 标题 also sets the title text
 * before the parent class handles it.
 */
package com.norbemex.wisdom.teaching.jxt.work;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.campaign.article.NorbemexUIShowTask;
import com.norbemex.wisdom.teaching.message.info.TemplateAttrCsvInfo;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;
import com.norbemex.xuri.wisdom.teaching.R;

public abstract class AppUIShowTaskForWork extends NorbemexUIShowTask {
	ImageButton btnRefresh;
	TextView txtTitle;
	private Activity activity;
	private AnimationDrawable adLoading;
	
	public AppUIShowTaskForWork(Activity context, UIShowRequest request) {
		super(context, request);
		activity = context;
	}

	@Override
	public void loadTemplateAttrInfo(TemplateAttrCsvInfo info) {
		if(info.getKey().equals("标题")) {
			if(txtTitle != null)
				txtTitle.setText(info.getValue());
		}
		super.loadTemplateAttrInfo(info);
	}

	@Override
	protected void onPreExecute() {
		if(!isCancelled()) {
			if (btnRefresh != null) {
				btnRefresh.setEnabled(false);
				btnRefresh.setBackgroundResource(R.anim.app_refresh_load_anim);
				btnRefresh.setImageDrawable(null);
				// The cast holds because the animation resource set just above yields an
				// AnimationDrawable. A non-null adLoading then tells onPostExecute that the button
				// was switched.
				adLoading = (AnimationDrawable) btnRefresh.getBackground();
				adLoading.start();
			}
		}
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// A task already cancelled at onPreExecute, or one with no button, leaves adLoading null,
		// so nothing is restored here.
		if (adLoading != null) {
			adLoading.stop();
			adLoading = null;
			if (btnRefresh != null) {
				btnRefresh.setBackgroundResource(R.drawable.app_title_refresh_selector);
				btnRefresh.setImageDrawable(activity.getResources().getDrawable(R.drawable.app_title_refresh_icon));
				btnRefresh.setEnabled(true);
			}
		}
	}
}
