/*
 * Adds nothing to NorbemexUIShowTask: the one constructor hands the screen and its ui_show request
 * straight to the parent, and subclasses supply the work.
 */
package com.norbemex.wisdom.teaching.score.tools;

import android.app.Activity;

import com.norbemex.wisdom.teaching.campaign.article.NorbemexUIShowTask;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;

/**
 * NorbemexUIShowTask under the name the score, news and timetable screens use.
 */
public abstract class AppUIShowTask extends NorbemexUIShowTask {

	public AppUIShowTask(Activity activity, UIShowRequest request) {
		super(activity, request);
	}
}
