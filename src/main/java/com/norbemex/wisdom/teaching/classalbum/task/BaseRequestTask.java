/*
 * Runs the shared ui_show fetch on a worker thread and copies what the fetch left in its public
 * fields into protected fields of this task. A subclass then reads the reply, general list, cache
 * flag and both CSV paths on the UI thread.
 */
package com.norbemex.wisdom.teaching.classalbum.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.norbemex.wisdom.teaching.campaign.article.NorbemexUIShowTask;
import com.norbemex.wisdom.teaching.message.info.GeneralCsvInfo;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;
import com.norbemex.wisdom.teaching.message.response.UIShowResponse;

import java.util.ArrayList;

/**
 * The album's ui_show fetch: the same as NorbemexUIShowTask's, but always from the backend,
 * since the album keeps its own list cache and must see its own changes at once. The subclass
 * reads the files in onPostExecute.
 */
public class BaseRequestTask extends AsyncTask<Void, Integer, Boolean> {

	/**
	 * Set only in doInBackground, so before it finishes response is null, the list empty, the flag
	 * false and the paths empty.
	 */
	protected Activity activity;
	protected UIShowResponse response;
	protected ArrayList<GeneralCsvInfo> generalList = new ArrayList<GeneralCsvInfo>();
	protected boolean bCacheFile;
	protected String sTemplateAttrPath = "";
	protected String sTemplateDataPath = "";
	private final UIShowRequest request;

	public BaseRequestTask(Activity activity, UIShowRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// A new Fetch for each run, so its fields hold this request's results only.
		NorbemexUIShowTask.Fetch fetch = new NorbemexUIShowTask.Fetch();
		boolean bResult = fetch.run(activity, request, this, false);
		response = fetch.response;
		generalList = fetch.generalList;
		bCacheFile = fetch.bCacheFile;
		sTemplateAttrPath = fetch.sTemplateAttrPath;
		sTemplateDataPath = fetch.sTemplateDataPath;
		// Handed to onPostExecute as the success flag; the fields above are copied even when it is
		// false.
		return bResult;
	}
}
