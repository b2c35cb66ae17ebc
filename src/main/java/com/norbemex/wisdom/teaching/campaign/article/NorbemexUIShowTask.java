/*
 * Runs one ui_show request as an AsyncTask. In doInBackground, Fetch puts the CSV files on the
 * device, the general info is loaded, the template attributes are read and readDataInfoCsv is
 * called for each data file named in the '|'-separated data path. templateAttrList and dataInfoMap
 * are written only in the background and read only in onPostExecute. Fetch can also be used alone
 * with any AsyncTask that serves as the cancellation check.
 */
package com.norbemex.wisdom.teaching.campaign.article;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.norbemex.wisdom.teaching.message.info.GeneralCsvInfo;
import com.norbemex.wisdom.teaching.message.info.TemplateAttrCsvInfo;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;
import com.norbemex.wisdom.teaching.message.response.BaseResponse;
import com.norbemex.wisdom.teaching.message.response.UIShowResponse;
import com.norbemex.wisdom.teaching.util.BaseCsvFileUtil;
import com.norbemex.wisdom.teaching.util.ConstantUtil;
import com.norbemex.wisdom.teaching.util.DateTimeUtil;
import com.norbemex.wisdom.teaching.util.NetworkUtil;
import com.norbemex.wisdom.teaching.util.NorbemexFileUtil;
import com.norbemex.wisdom.teaching.util.SQLiteDBUtil;
import com.norbemex.wisdom.teaching.util.XMLHandlerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Loads one ui_show screen. In the background it fetches the reply's CSV files (Fetch), or takes
 * them from the request cache while they are valid, and reads each data file with
 * readDataInfoCsv. Back on the UI thread it hands over every template attribute, then the data
 * of every file by its index, then calls onSuccess or onFail, and onFinish. A cancelled task
 * delivers nothing.
 */
public abstract class NorbemexUIShowTask extends AsyncTask<UIShowRequest, Integer, Boolean> {

	private final Activity activity;
	private final UIShowRequest request;
	private final Fetch fetch = new Fetch();
	/**
	 * Replaced by the result of readTemplateAttrCsv, and stays empty when the fetch fails.
	 */
	private ArrayList<TemplateAttrCsvInfo> templateAttrList = new ArrayList<TemplateAttrCsvInfo>();
	/**
	 * Keys are 0-based positions in the data path, so key 0 holds the file a fresh download names
	 * template_data_<uid>1.csv.
	 */
	private final Map<Integer, List<?>> dataInfoMap = new HashMap<Integer, List<?>>();

	public NorbemexUIShowTask(Activity activity, UIShowRequest request) {
		this.activity = activity;
		this.request = request;
	}

	/** Reads the data file at that index of the reply into a list. */
	protected abstract List<?> readDataInfoCsv(String infoFilePath, int index);

	/** The lists readDataInfoCsv gave, by the index of their file. */
	protected abstract void loadDataInfo(Map<Integer, List<?>> dataInfoMap);

	/** One row of the reply's template attributes. */
	public void loadTemplateAttrInfo(TemplateAttrCsvInfo templateAttrInfo) {
	}

	protected void onSuccess() {
	}

	protected void onFail() {
	}

	protected void onFinish() {
	}

	@Override
	protected Boolean doInBackground(UIShowRequest... params) {
		if (!fetch.run(activity, request, this, true)) {
			return false;
		}
		// bCacheFile tells loadGeneralInfo whether the general list came from the request cache or
		// from a fresh reply.
		BaseCsvFileUtil.loadGeneralInfo(fetch.generalList, fetch.bCacheFile, request, activity);
		templateAttrList = NorbemexFileUtil.readTemplateAttrCsv(fetch.sTemplateAttrPath);
		if (!fetch.sTemplateDataPath.equals("")) {
			// split takes a regex, and an unescaped "|" would match the empty string and split
			// between every character, so it is escaped.
			String[] paths = fetch.sTemplateDataPath.split("\\|");
			// Cancellation is checked between files, so the remaining files are skipped once the
			// task is cancelled.
			for (int i = 0; i < paths.length && !isCancelled(); i++) {
				dataInfoMap.put(i, readDataInfoCsv(paths[i], i));
			}
		}
		return !isCancelled();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (isCancelled()) {
			return;
		}
		if (result) {
			for (TemplateAttrCsvInfo info : templateAttrList) {
				loadTemplateAttrInfo(info);
			}
			loadDataInfo(dataInfoMap);
			onSuccess();
		} else {
			BaseResponse response = fetch.response;
			// fetch.response is set only after a server reply, so failures before one, such as no
			// service URL, and the cache path leave it null, and onFail runs without a toast.
			if (response != null && !response.getErrorString().equals("")) {
				Tools.showToast(response.getErrorString());
			}
			onFail();
		}
		onFinish();
	}

	/**
	 * Gets the CSV files of one ui_show request onto the device: posts it to its service URL
	 * (following one redirect), downloads the files the reply names into the CSV cache folder and
	 * records them in the request cache. With bUseCache the files of an earlier reply are taken
	 * instead while they are valid; bCacheFile then says so.
	 */
	public static class Fetch {
		public UIShowResponse response;
		public ArrayList<GeneralCsvInfo> generalList = new ArrayList<GeneralCsvInfo>();
		public boolean bCacheFile;
		public String sGeneralPath = "";
		public String sTemplateAttrPath = "";
		public String sTemplateDataPath = "";

		/** True when the files are on the device; false on any failure or when task was cancelled. */
		public boolean run(Context context, UIShowRequest request, AsyncTask<?, ?, ?> task, boolean bUseCache) {
			SQLiteDBUtil db = SQLiteDBUtil.getInstance(context);
			// Reset on every run so that a cache miss or a failure never reports cached files.
			bCacheFile = false;
			if (bUseCache && db.requestAlreadyCache(request, false, true)) {
				sGeneralPath = db.getGeneralPath(request);
				sTemplateAttrPath = db.getTemplateAttrPath(request);
				sTemplateDataPath = db.getTemplateDataPath(request);
				// A cache row is used only while the general file, the template attribute file
				// and, when the data path is non-empty, every data file still exist. Otherwise the
				// request is fetched again.
				if (NorbemexFileUtil.fileIsExists(sGeneralPath) && NorbemexFileUtil.fileIsExists(sTemplateAttrPath)
						&& (sTemplateDataPath.equals("")
								|| NorbemexFileUtil.fileListIsExists(sTemplateDataPath.split("\\|")))) {
					bCacheFile = true;
					generalList = NorbemexFileUtil.readGeneraCsv(sGeneralPath);
					// A cache hit still counts as a failure when the task has been cancelled.
					return !task.isCancelled();
				}
			}
			String sServiceUrl = NetworkUtil.getServiceUrl(context, request.getTransCode(), request.getAction());
			if (sServiceUrl.equals("")) {
				return false;
			}
			String sResponse = NetworkUtil.getPostResponse(context, sServiceUrl, request.toXMLString(context));
			BaseResponse baseResponse = XMLHandlerUtil.getBaseResponse(sResponse);
			// Only one redirect is followed. The new URL is saved with setServiceUrl so later
			// requests go straight to it, and the request is posted again; a further redirect in
			// that reply is ignored.
			if (baseResponse != null && !baseResponse.getRedirectUrl().equals("")) {
				sServiceUrl = baseResponse.getRedirectUrl();
				NetworkUtil.setServiceUrl(context, request.getTransCode(), request.getAction(), sServiceUrl);
				sResponse = NetworkUtil.getPostResponse(context, sServiceUrl, request.toXMLString(context));
			}
			response = XMLHandlerUtil.getUIShowResponse(sResponse);
			// A reply without a general CSV URL counts as a failure, the same as no reply.
			if (task.isCancelled() || response == null || response.getGeneralCsv().equals("")) {
				return false;
			}
			String folder = ConstantUtil.getUiShowCsvCachePath(context);
			// One UUID names all files of this reply, so files of different replies never collide
			// and each cache row points to its own set.
			String sUID = UUID.randomUUID().toString();
			sGeneralPath = folder + "general_" + sUID + ".csv";
			sTemplateAttrPath = folder + "template_attr_" + sUID + ".csv";
			// && short-circuits, so the template attribute file is not fetched when the general
			// file fails.
			boolean bResult = NetworkUtil.downloadFile(context, response.getGeneralCsv(), folder, "general_" + sUID + ".csv")
					&& NetworkUtil.downloadFile(context, response.getTemplateAttrCsv(), folder,
							"template_attr_" + sUID + ".csv");
			StringBuilder dataPath = new StringBuilder();
			ArrayList<String> dataUrls = response.getTemplateDataCsvList();
			for (int i = 0; i < dataUrls.size() && bResult; i++) {
				// Example: with uid U and three data files, the data path becomes
				// folder+template_data_U1.csv|folder+template_data_U2.csv|folder+template_data_U3.csv;
				// the number follows the uid directly.
				String sFileName = "template_data_" + sUID + (i + 1) + ".csv";
				bResult = NetworkUtil.downloadFile(context, dataUrls.get(i), folder, sFileName);
				dataPath.append(i == 0 ? "" : "|").append(folder).append(sFileName);
			}
			sTemplateDataPath = dataPath.toString();
			// On any failed download or cancel, no cache row is written, so a partial set is never
			// served from the cache.
			if (!bResult || task.isCancelled()) {
				return false;
			}
			db.addRequestTemp(sUID, request, sGeneralPath, sTemplateAttrPath, sTemplateDataPath,
					DateTimeUtil.getNowTime(), 0);
			generalList = NorbemexFileUtil.readGeneraCsv(sGeneralPath);
			return true;
		}
	}
}
