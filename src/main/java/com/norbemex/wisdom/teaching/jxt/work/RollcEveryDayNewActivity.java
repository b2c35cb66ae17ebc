/*
 * Shows a teacher's attendance (roll call) history as a list, first from CSV files cached by an
 * earlier load and then from a fresh server fetch. onCreate builds one UIShowRequest, and
 * showCacheContent shows any cached copy before always starting a LoadingTask. The task posts the
 * request, downloads the returned general, template-attribute and template-data CSVs under a new
 * UUID, records them in SQLite and reads them into the shared list fields. Then, on the UI thread,
 * loadGeneralInfo, loadTemplateAttrInfo and loadHistoryDataInfo apply them in that order. Row taps
 * and the add button open a detail screen with request code 1, and a RESULT_OK from it reloads the
 * list.
 */
package com.norbemex.wisdom.teaching.jxt.work;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norbemex.wisdom.teaching.campaign.article.Tools;
import com.norbemex.wisdom.teaching.message.info.GeneralCsvInfo;
import com.norbemex.wisdom.teaching.message.info.RollcHistoryNewCsvInfo;
import com.norbemex.wisdom.teaching.message.info.TemplateAttrCsvInfo;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;
import com.norbemex.wisdom.teaching.message.response.BaseResponse;
import com.norbemex.wisdom.teaching.message.response.UIShowResponse;
import com.norbemex.wisdom.teaching.util.ConstantUtil;
import com.norbemex.wisdom.teaching.util.DateTimeUtil;
import com.norbemex.wisdom.teaching.util.NetworkUtil;
import com.norbemex.wisdom.teaching.util.SQLiteDBUtil;
import com.norbemex.wisdom.teaching.util.NorbemexFileUtil;
import com.norbemex.wisdom.teaching.util.XMLHandlerUtil;
import com.norbemex.wisdom.teaching.widget.ImageDownloader;
import com.norbemex.wisdom.teaching.widget.NorbemexRefreshListView;
import com.norbemex.xuri.wisdom.teaching.R;

import java.util.ArrayList;
import java.util.UUID;

public class RollcEveryDayNewActivity extends Activity implements View.OnClickListener
{
	/**
	 * Animation shown on btnAdd while a load runs. It is non-null only between onPreExecute and
	 * the restore in onPostExecute or onCancelled, so its null check tells whether the button
	 * still needs restoring.
	 */
	private AnimationDrawable adLoading;
	
	/**
	 * The most recent load. It is cancelled through this field before the add screen opens, before
	 * onActivityResult starts a new one, and on destroy.
	 */
	private LoadingTask loadingTask;
	
	/**
	 * Built once in onCreate and reused by every load. doInBackground copies the three string
	 * fields back onto it before each post, and the SQLite cache entries are looked up by it.
	 */
	private UIShowRequest request;
    private UIShowRequest requestOriginal;
    /**
     * Parsed reply of the last load, written in doInBackground and read by downloadCsvFile on the
     * same background thread.
     */
    private UIShowResponse response;
	
	private String sCommand;
	private String sAction;
	private String sParameter;
	
	private NorbemexRefreshListView rollcHistory;
	
	private HistoryListAdapter adapter; 

	/**
	 * Set once loadGeneralInfo has stored the server's cache duration, so it is stored at most
	 * once per load; doInBackground clears it at the start of each run.
	 */
	private boolean bCacheFile;
	private boolean bDownloadResult = false;
	/**
	 * Cache lifetime in seconds. downloadCsvFile passes the value left by the previous
	 * loadGeneralInfo, which is 0 before any has run.
	 */
	private int nCacheDuration;
	/**
	 * Paths of the three CSV sets, filled from SQLite for the cached view or by downloadCsvFile
	 * for a fresh load. The template-data path joins several files with '|', and only its first
	 * file is read as the history.
	 */
	private String sGeneralPath = "";
	private String sTemplateAttrPath = "";
	private String sTemplateDataPath = "" ;
	/**
	 * Value of the publish flag from the template attributes; only "Y" makes btnAdd visible.
	 */
	private String isCanPublish = "";

	private ArrayList<GeneralCsvInfo> generalList;
	private ArrayList<TemplateAttrCsvInfo> templateAttrList;
	/**
	 * Current history records, replaced wholesale by each successful load and handed to a new
	 * adapter in loadHistoryDataInfo.
	 */
	private ArrayList<RollcHistoryNewCsvInfo> rollcHistoryList;

	private ImageView btn_reload_empty;
	private RelativeLayout common_empty_layout;

	/** 返回按钮 **/
	private ImageButton btnBack;
	
	private TextView txtTitle;
	private ImageView btnAdd;

	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_new_checking);

		btn_reload_empty = (ImageView) findViewById(R.id.btn_reload);
		btn_reload_empty.setOnClickListener(this);
		common_empty_layout = (RelativeLayout) findViewById(R.id.common_empty_layout);

		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		
		btnAdd = (ImageView) findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(this);

		txtTitle = (TextView) findViewById(R.id.txtTitle);

		rollcHistory = (NorbemexRefreshListView)findViewById(R.id.rollcHistory);
		// Pull refresh at both ends is off, so reloads come only from the reload button, a
		// returning detail screen or the start-up load.
		rollcHistory.setHeadRefreshEnable(false);
		rollcHistory.setFootRefreshEnable(false);
		rollcHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The click position is reduced by one to index the adapter's items, so a row
				// reported as position 1 reads index 0.
				position = position -1;
				// The rows shown are the adapter's list: a running load may already have replaced
				// the field.
				ArrayList<RollcHistoryNewCsvInfo> rollcHistoryList = adapter.mItemList;
				String cmd = rollcHistoryList.get(position).getCmd();
				String action = rollcHistoryList.get(position).getAction();
				String action_parameter = rollcHistoryList.get(position).getAction_parameter();
				String can_edit = rollcHistoryList.get(position).getCan_edit();
				String photo_url = rollcHistoryList.get(position).getImg_url();
				rollcHistoryList.get(position).getAtten_uid();
				Intent rolloc_detail = new Intent(RollcEveryDayNewActivity.this,
						RollcMultipleDetailsNewActivity.class);
				rolloc_detail.putExtra("cmd", cmd);
				rolloc_detail.putExtra("action", action);
				rolloc_detail.putExtra("action_parameter", action_parameter);
				rolloc_detail.putExtra("can_edit", can_edit);
				rolloc_detail.putExtra("photo_url", photo_url);
				// The record uid is the text after the first '=' of the action parameter, e.g.
				// "id=42" gives "42". With no '=', indexOf returns -1 and the whole parameter is
				// passed.
				rolloc_detail.putExtra("rollc_uid",action_parameter.substring(action_parameter.indexOf("=")+1, action_parameter.length()));
				// Request code 1 is what onActivityResult checks before reloading.
				startActivityForResult(rolloc_detail, 1);
			
			}
		});
		rollcHistory.hideFootView();

		// These three values are copied back onto the request at the start of every load.
		sCommand = "ui_show";
		sAction = "atten_teacher_index";
		sParameter = "";

		request = new UIShowRequest();
		request.setCommand(sCommand);
		request.setAction(sAction);
		request.setParameter(sParameter);

		// Must run after the request is built, since both the cache lookup and the load use it.
		showCacheContent();
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.btnBack:
			{
				finish();
				break;
			}
			case R.id.btnAdd:
			{
				// A running load is cancelled first, so its onPostExecute does not apply results
				// while the add screen is open. The list reloads anyway if that screen returns
				// RESULT_OK.
				if(loadingTask != null && loadingTask.getStatus() == AsyncTask.Status.RUNNING)
	            {
	                loadingTask.cancel(true);
	            }
				Intent rolloc_detial = new Intent(this,RollcMultipleDetailsNewActivity.class);
				rolloc_detial.putExtra("cmd", "ui_show");
				rolloc_detial.putExtra("action", "rollc_detail_info");
				// Unlike a row tap, no rollc_uid is passed, the parameter is the text "null", and
				// can_edit is "add".
				rolloc_detial.putExtra("action_parameter", "null");
				rolloc_detial.putExtra("can_edit", "add");
				startActivityForResult(rolloc_detial, 1);
				break;
			}
			case R.id.btn_reload:
			{
				// The reload button starts a new task without cancelling one that may still be
				// running.
				loadingTask = new LoadingTask();
				loadingTask.execute();
				break;
			}
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	     // Only a RESULT_OK from a screen opened with request code 1 reloads. Cancelling the older
	     // task makes it stop at its next isCancelled check and skip onPostExecute.
	     if(requestCode == 1 && resultCode == RESULT_OK) {
	    	 if(loadingTask != null && loadingTask.getStatus() == AsyncTask.Status.RUNNING)
	         {
	             loadingTask.cancel(true);
	         }
	    	 loadingTask = new LoadingTask();
	    	 loadingTask.execute();
		  }
	}

	private void showCacheContent() 
	{
		// The cached copy is used only when SQLite has an entry for this request and the general
		// file, the attribute file and every template-data file still exist. Otherwise the list
		// stays empty until the load finishes.
		if(SQLiteDBUtil.getInstance(this).requestAlreadyCache(request, false, false))
		{
			sGeneralPath = SQLiteDBUtil.getInstance(this).getGeneralPath(request);
			sTemplateAttrPath = SQLiteDBUtil.getInstance(this).getTemplateAttrPath(request);
			sTemplateDataPath = SQLiteDBUtil.getInstance(this).getTemplateDataPath(request);

			if(NorbemexFileUtil.fileIsExists(sGeneralPath) && NorbemexFileUtil.fileIsExists(sTemplateAttrPath) 
					&& !sTemplateDataPath.equals("") && NorbemexFileUtil.fileListIsExists(sTemplateDataPath.split("\\|")))
			{
				generalList = NorbemexFileUtil.readGeneraCsv(sGeneralPath);
				templateAttrList = NorbemexFileUtil.readTemplateAttrCsv(sTemplateAttrPath);
				// A path made only of separators, such as "|", splits into no elements, which this
				// guard catches.
				if (sTemplateDataPath.split("\\|").length > 0) {
					rollcHistoryList = NorbemexFileUtil.readRollcHistoryNewInfo(sTemplateDataPath.split("\\|")[0]);
				}
				loadGeneralInfo();
				loadTemplateAttrInfo();
				loadHistoryDataInfo();
			}
		}
		// A fresh load always follows, whether or not the cached copy was shown.
		loadingTask = new LoadingTask();
		loadingTask.execute();
	}

	private boolean downloadCsvFile()
	{
		// Each load writes to new file names built from a random UUID, so the files behind the
		// cached view are not overwritten.
		String sUID = UUID.randomUUID().toString();
		String sGeneralFileName = "general_" + sUID + ".csv";
		String sTemplateAttrFileName = "template_attr_" + sUID + ".csv";
		String[] sTemplateDataFileNames;
		sGeneralPath = ConstantUtil.getUiShowCsvCachePath(this) + sGeneralFileName;
		sTemplateAttrPath = ConstantUtil.getUiShowCsvCachePath(this) + sTemplateAttrFileName;
		sTemplateDataPath = "";
		sTemplateDataFileNames = new String[response.getTemplateDataCsvList().size()];
		for(int i = 0; i < response.getTemplateDataCsvList().size(); i++)
		{
			// Data files are numbered from 1 after the UUID, and their paths are joined with '|'.
			// For example, two files give
			// "<dir>template_data_<uid>1.csv|<dir>template_data_<uid>2.csv"; with none, the path
			// stays empty.
			sTemplateDataFileNames[i] = "template_data_" + sUID + (i + 1) + ".csv";
			sTemplateDataPath += ConstantUtil.getUiShowCsvCachePath(this) + sTemplateDataFileNames[i];
			if(i < response.getTemplateDataCsvList().size() - 1)
			{
				sTemplateDataPath += "|";
			}
		}
		boolean bGeneralResult = true;
		boolean bTemplateAttrResult = true;
		boolean bTemplateDataResult = true;
		bGeneralResult = NetworkUtil.downloadFile(this, response.getGeneralCsv(), 
				ConstantUtil.getUiShowCsvCachePath(this), sGeneralFileName);
		bTemplateAttrResult = NetworkUtil.downloadFile(this, response.getTemplateAttrCsv(), 
				ConstantUtil.getUiShowCsvCachePath(this), sTemplateAttrFileName);
		// Downloading stops at the first data file that fails.
		for(int i = 0; i < response.getTemplateDataCsvList().size(); i++)
		{
			if(!NetworkUtil.downloadFile(this, response.getTemplateDataCsvList().get(i), 
					ConstantUtil.getUiShowCsvCachePath(this), sTemplateDataFileNames[i]))
			{
				bTemplateDataResult = false;
				break;
			}
		}
		// The SQLite entry is added before the result is returned, so it is written even when a
		// download failed. It uses the current nCacheDuration field.
		SQLiteDBUtil.getInstance(this).addRequestTemp(sUID, request, sGeneralPath, sTemplateAttrPath, sTemplateDataPath, 
				DateTimeUtil.getNowTime(), nCacheDuration);
		// All three parts must succeed; with no data files, that part counts as success.
		return bGeneralResult && bTemplateAttrResult && bTemplateDataResult;
	}

	private void loadGeneralInfo()
	{
		// Default of 14 days in seconds, 14*86400 = 1209600. It is kept when the general CSV gives
		// no duration or the duration was already stored in this load.
		nCacheDuration = 14 * 24 * 60 * 60;
		String sCacheDuration = "";
		String sDurationUnit = "";
		for(int i = 0; i < generalList.size(); i++)
		{
			GeneralCsvInfo info = generalList.get(i);
			// The general CSV is read as key/value rows whose keys name the cache duration and its
			// unit; a repeated key keeps its last value.
			if(info.getKey().equals("缓存时长"))
			{
				sCacheDuration = info.getValue();
			}
			else if(info.getKey().equals("时长单位"))
			{
				sDurationUnit = info.getValue();
			}
		}
		// The duration is parsed and stored once per load; Integer.parseInt throws on a
		// non-numeric value.
		if(!sCacheDuration.equals("") && !bCacheFile)
		{
			nCacheDuration = Integer.parseInt(sCacheDuration);
			// Only the day unit converts, e.g. 3 becomes 3*86400 = 259200; any other unit leaves
			// the number as given.
			if(sDurationUnit.equals("天"))
			{
				nCacheDuration = nCacheDuration * 24 * 60 * 60;
			}
			bCacheFile = true;
			// cacheRequestTemp records the parsed duration for this request. This also runs on the
			// cached-view path, because bCacheFile starts false there.
			SQLiteDBUtil.getInstance(this).cacheRequestTemp(request, nCacheDuration);
		}
	}

	private void loadTemplateAttrInfo() 
	{
		// A null list, or a missing key, leaves the title and the add button as they were.
		if(templateAttrList != null)
		{
			for(int i = 0; i < templateAttrList.size(); i++)
			{
				TemplateAttrCsvInfo info = templateAttrList.get(i);
				if(info.getKey().equals("标题"))
				{
					txtTitle.setText(info.getValue());
				}
				if (info.getKey().equals("能否发布"))
				{
					isCanPublish = info.getValue();
					if("Y".equals(isCanPublish)){
						btnAdd.setVisibility(View.VISIBLE);
					}else{
						// INVISIBLE rather than GONE keeps the button's space in the layout.
						btnAdd.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	private void loadHistoryDataInfo() 
	{
		// A new adapter is built on each call, holding the list read by the latest load.
		adapter = new HistoryListAdapter(rollcHistoryList);
		rollcHistory.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// An empty list shows the empty layout with its reload button.
		if(rollcHistoryList.size() == 0){
			common_empty_layout.setVisibility(View.VISIBLE);
		}else{
			common_empty_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs one load: the add button turns into a spinner, the background thread fetches and reads
	 * the CSVs, and the UI thread applies them or shows a failure toast.
	 */
	private class LoadingTask extends AsyncTask<Object, Object, Boolean>
	{
		@Override
		protected void onPreExecute() 
		{
			// The button is disabled and its image removed, so only the loading animation set as
			// its background shows.
			if(!isCancelled())
			{
				btnAdd.setEnabled(false);
				btnAdd.setBackgroundDrawable(getResources().getDrawable(R.anim.small_load_anim));
				btnAdd.setImageDrawable(null);
				adLoading = (AnimationDrawable) btnAdd.getBackground();
				adLoading.start();
			}
		}

		@Override
		protected Boolean doInBackground(Object... params) 
		{
			// Both flags are reset per run, so loadGeneralInfo stores the new duration and a
			// failed run reports false.
			bCacheFile = false;
			bDownloadResult = false;
			request.setCommand(sCommand);
			request.setAction(sAction);
			request.setParameter(sParameter);
			String sResponse = "";
			String sServiceUrl = NetworkUtil.getServiceUrl(RollcEveryDayNewActivity.this, request.getTransCode(), request.getAction());
			// An empty service URL skips the post, and the response stays an empty string.
			if(!sServiceUrl.equals(""))
			{
				sResponse = NetworkUtil.getPostResponse(RollcEveryDayNewActivity.this, 
						sServiceUrl, request.toXMLString(RollcEveryDayNewActivity.this));
				BaseResponse baseRresponse = XMLHandlerUtil.getBaseResponse(sResponse);
				// A non-empty redirect URL is saved for this trans code and action, so later loads
				// post there directly, and the request is posted to it once more. A second
				// redirect is not followed.
				if(baseRresponse != null && !baseRresponse.getRedirectUrl().equals(""))
				{
					sServiceUrl = baseRresponse.getRedirectUrl();
					NetworkUtil.setServiceUrl(RollcEveryDayNewActivity.this, 
							request.getTransCode(), request.getAction(), sServiceUrl);
					sResponse = NetworkUtil.getPostResponse(RollcEveryDayNewActivity.this, 
							sServiceUrl, request.toXMLString(RollcEveryDayNewActivity.this));
				}
			}
			// Cancellation is checked after the network call and again after the downloads, so a
			// cancelled run neither reads the files into the fields nor reports success.
			if(!isCancelled())
			{
				response = XMLHandlerUtil.getUIShowResponse(sResponse);
				// A null response, or one naming no general CSV, skips the download, and the load
				// fails.
				if(response!=null&&!response.getGeneralCsv().equals("")){
					bDownloadResult = downloadCsvFile();
				}
				if(!isCancelled())
				{
					if(bDownloadResult)
					{
						generalList = NorbemexFileUtil.readGeneraCsv(sGeneralPath);
						templateAttrList = NorbemexFileUtil.readTemplateAttrCsv(sTemplateAttrPath);
						// Only the first template-data file is read as the history. An empty path
						// still splits into one element, the empty string.
						if (sTemplateDataPath.split("\\|").length > 0) {
							Tools.printLog("sTemplateDataPath："+sTemplateDataPath.split("\\|")[0]);
							rollcHistoryList = NorbemexFileUtil.readRollcHistoryNewInfo(sTemplateDataPath.split("\\|")[0]);
						}
					}
					return bDownloadResult;
				}
				else
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) 
		{
			// The button is restored before the data is applied. On failure, the list keeps
			// whatever it showed before.
			if(!isCancelled())
			{
				if(adLoading != null)
				{
					adLoading.stop();
					adLoading = null;
					btnAdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_refresh_selector));
					btnAdd.setImageDrawable(getResources().getDrawable(R.drawable.work_add));
					btnAdd.setEnabled(true);
				}
				// The order matters: general info sets the cache duration, template attributes set
				// the title and the add button, and history data rebuilds the list.
				if(result)
				{
					loadGeneralInfo();
					loadTemplateAttrInfo();
					loadHistoryDataInfo();
				}
				else
				{
					Toast.makeText(RollcEveryDayNewActivity.this, 
							Tools.getResString(R.string.work_everyday_activity_load_faile), Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		@Override
		protected void onCancelled()
		{
			// Restores the add button after a cancel, since onPostExecute is not called for a
			// cancelled task.
			if(adLoading != null)
			{
				adLoading.stop();
				adLoading = null;
				btnAdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_refresh_selector));
				btnAdd.setImageDrawable(getResources().getDrawable(R.drawable.work_add));
				btnAdd.setEnabled(true);
			}
		}
	}

	/**
	 * Binds each history record to a row and fills row images as the downloader finishes them.
	 */
	private class HistoryListAdapter extends BaseAdapter implements 
			ImageDownloader.OnDownloadCompleteListener {
		/**
		 * The list given at construction. Binds and row clicks read this rather than the
		 * activity's field.
		 */
		private ArrayList<RollcHistoryNewCsvInfo> mItemList;
		private LayoutInflater mInflater;
		private ImageDownloader imageDownloader;

		public HistoryListAdapter(ArrayList<RollcHistoryNewCsvInfo> itemList) {
			this.mItemList = itemList;
			this.mInflater = LayoutInflater.from(RollcEveryDayNewActivity.this);
			imageDownloader = new ImageDownloader(RollcEveryDayNewActivity.this);
			imageDownloader.setOnDownloadCompleteListener(this);
		}

		@Override
		public int getCount() {
			return mItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return mItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.work_new_checking_item,
						parent, false);
				holder = new ViewHolder();
				holder.work_img = (ImageView) convertView
						.findViewById(R.id.work_img);
				holder.work_unexist_parent = (LinearLayout) convertView
						.findViewById(R.id.work_unexist_parent);
				holder.work_lated_parent = (LinearLayout) convertView
						.findViewById(R.id.work_lated_parent);
				holder.work_early_parent = (LinearLayout) convertView
						.findViewById(R.id.work_early_parent);
				holder.work_unexist = (TextView) convertView
						.findViewById(R.id.work_unexist);
				holder.work_unexist_num = (TextView) convertView
						.findViewById(R.id.work_unexist_num);
				holder.work_lated_num = (TextView) convertView
						.findViewById(R.id.work_lated_num);
				holder.work_early_num = (TextView) convertView
						.findViewById(R.id.work_early_num);
				holder.work_date = (TextView) convertView
						.findViewById(R.id.work_date);
				holder.work_editable = (ImageView) convertView
						.findViewById(R.id.work_editable);
				holder.work_tv_praise = (TextView) convertView.findViewById(R.id.tv_praise);
				holder.work_tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
				holder.btn_enter = (LinearLayout) convertView.findViewById(R.id.btn_enter_comment);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The listener is set on every bind, since a recycled row would otherwise open the
			// record of its earlier position.
			holder.btn_enter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The comment screen receives the record's date, counts, action and image URL.
					Intent intent = new Intent(RollcEveryDayNewActivity.this,
							RollcCommentActivity.class);
					intent.putExtra("date", mItemList.get(position)
							.getAtten_time());
					intent.putExtra("miss", mItemList.get(position)
							.getMiss_cnt());
					intent.putExtra("late", mItemList.get(position)
							.getLate_cnt());
					intent.putExtra("equit", mItemList.get(position)
							.getEquit_cnt());
					intent.putExtra("praise", mItemList.get(position)
							.getPraise_cnt());
					intent.putExtra("cmd", mItemList.get(position)
							.getCmd());
					intent.putExtra("action", mItemList.get(position)
							.getAction());
					intent.putExtra("parameter", mItemList.get(position)
							.getAction_parameter());
					intent.putExtra("img", mItemList.get(position)
							.getImg_url());
					startActivity(intent);
				}
			});
			
			holder.work_tv_praise.setText(mItemList.get(position)
					.getPraise_cnt());
			holder.work_tv_comment.setText(mItemList.get(position)
					.getComment_cnt());

			String img_url = mItemList.get(position).getImg_url();
			String rolloc_date = mItemList.get(position).getAtten_time();
			holder.work_date.setText(rolloc_date);

			// Counts arrive as strings from the CSV; Integer.parseInt throws on an empty or
			// non-numeric value.
			int nLate = Integer.parseInt(mItemList.get(position).getLate_cnt());
			int nEquit = Integer
					.parseInt(mItemList.get(position).getEquit_cnt());
			int nMiss = Integer
					.parseInt(mItemList.get(position).getMiss_cnt());
			workStatus(holder.work_unexist_parent, holder.work_lated_parent,
					holder.work_early_parent, holder.work_unexist,
					holder.work_unexist_num, holder.work_lated_num,
					holder.work_early_num, nMiss, nLate, nEquit);

			// A row without an image URL shows the default picture and clears its tag, so a
			// download begun for this recycled row cannot match it later. Otherwise the tag holds
			// the URL for onDownloadComplete.
			if (img_url.equals("")) {
				holder.work_img.setImageResource(R.drawable.work_bg);
				holder.work_img.setTag(null);
			} else {
				holder.work_img.setTag(img_url);
				Drawable drawable = imageDownloader.getImageDrawable(img_url);
				holder.work_img.setImageDrawable(drawable);
			}

			String status = mItemList.get(position).getCan_edit();
			// can_edit "Y" picks the update icon; any other value picks the other icon.
			if (status.equals("Y")) {
				holder.work_editable.setBackgroundResource(R.drawable.work_update);
			} else {
				holder.work_editable.setBackgroundResource(R.drawable.work_updated);
			}

			return convertView;
		}

		@Override
		public void onDownloadComplete(String url, Drawable drawable) {
			// Only rows currently attached to the list are searched, by the URL tag set in
			// getView; every attached row with that URL gets the image.
			for (int i = 0; i < rollcHistory.getChildCount(); i++) {
				ImageView imageView = (ImageView) rollcHistory.getChildAt(i)
						.findViewWithTag(url);
				if (imageView != null) {
					imageView.setImageDrawable(drawable);
				}
			}
		}

		/**
		 * Chooses which of the absent, late and early groups show, from which counts are nonzero,
		 * and sets the rest GONE; the eight branches cover every combination. With all counts
		 * zero, the absent group shows the full-attendance label and no number. For example, miss
		 * 2, late 1, early 0 shows absent and late, each as the count plus the person unit, and
		 * hides early.
		 */
		public void workStatus(LinearLayout work_unexist_parent,
				LinearLayout work_lated_parent,
				LinearLayout work_early_parent, TextView work_unexist,
				TextView work_unexist_num, TextView work_lated_num,
				TextView work_early_num, int unexist_num, int late_num,
				int early_num) {
			// 全勤
			if (late_num == 0 && early_num == 0 && unexist_num == 0) {
				work_unexist_parent.setVisibility(View.VISIBLE);
				work_unexist.setText("全勤");
				work_unexist_num.setText("");
				work_lated_parent.setVisibility(View.GONE);
				work_early_parent.setVisibility(View.GONE);
			} else if (unexist_num != 0 && late_num == 0 && early_num == 0) {
				work_unexist_parent.setVisibility(View.VISIBLE);
				work_unexist.setText("缺勤");
				work_unexist_num.setText(String.valueOf(unexist_num) + "人");
				work_lated_parent.setVisibility(View.GONE);
				work_early_parent.setVisibility(View.GONE);
			} else if (unexist_num == 0 && late_num != 0 && early_num == 0) {
				work_lated_parent.setVisibility(View.VISIBLE);
				work_lated_num.setText(String.valueOf(late_num) + "人");
				work_unexist_parent.setVisibility(View.GONE);
				work_early_parent.setVisibility(View.GONE);
			} else if (unexist_num == 0 && late_num == 0 && early_num != 0) {
				work_early_parent.setVisibility(View.VISIBLE);
				work_early_num.setText(String.valueOf(early_num) + "人");
				work_unexist_parent.setVisibility(View.GONE);
				work_lated_parent.setVisibility(View.GONE);
			} else if (unexist_num != 0 && late_num != 0 && early_num == 0) {
				work_early_parent.setVisibility(View.GONE);
				work_unexist_parent.setVisibility(View.VISIBLE);
				work_lated_parent.setVisibility(View.VISIBLE);
				
				work_unexist.setText(Tools.getResString(R.string.work_everyday_activity_attendance));
				work_unexist_num.setText(String.valueOf(unexist_num) + Tools.getResString(R.string.work_everyday_activity_person));
				work_lated_num.setText(String.valueOf(late_num) + Tools.getResString(R.string.work_everyday_activity_person));
			} else if (unexist_num != 0 && late_num == 0 && early_num != 0) {
				work_lated_parent.setVisibility(View.GONE);
				work_unexist_parent.setVisibility(View.VISIBLE);
				work_early_parent.setVisibility(View.VISIBLE);
				work_unexist.setText(Tools.getResString(R.string.work_everyday_activity_attendance));
				work_unexist_num.setText(String.valueOf(unexist_num) + Tools.getResString(R.string.work_everyday_activity_person));
				work_early_num.setText(String.valueOf(early_num) + Tools.getResString(R.string.work_everyday_activity_person));
			} else if (unexist_num == 0 && late_num != 0 && early_num != 0) {
				work_unexist_parent.setVisibility(View.GONE);
				work_early_parent.setVisibility(View.VISIBLE);
				work_lated_parent.setVisibility(View.VISIBLE);
				work_early_num.setText(String.valueOf(early_num) + Tools.getResString(R.string.work_everyday_activity_person));
				work_lated_num.setText(String.valueOf(late_num) + Tools.getResString(R.string.work_everyday_activity_person));
			} else if (unexist_num != 0 && late_num != 0 && early_num != 0) {
				work_lated_parent.setVisibility(View.VISIBLE);
				work_early_parent.setVisibility(View.VISIBLE);
				work_unexist_parent.setVisibility(View.VISIBLE);
				work_unexist.setText(Tools.getResString(R.string.work_everyday_activity_attendance));
				work_early_num
						.setText(String.valueOf(early_num) + Tools.getResString(R.string.work_everyday_activity_person));
				work_lated_num
						.setText(String.valueOf(late_num) + Tools.getResString(R.string.work_everyday_activity_person));
				work_unexist_num.setText(String.valueOf(unexist_num)
						+ Tools.getResString(R.string.work_everyday_activity_person));
			}
		}

	}

	/**
	 * Views of one row, found once at inflation and kept as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	private class ViewHolder {

		private ImageView work_img;
		private ImageView work_editable;
		private LinearLayout work_unexist_parent;
		private LinearLayout work_lated_parent;
		private LinearLayout work_early_parent;

		private TextView work_unexist;
		private TextView work_unexist_num;
		private TextView work_lated_num;
		private TextView work_early_num;
		private TextView work_date;
		private TextView work_tv_praise;
		private TextView work_tv_comment;

		private LinearLayout btn_enter;
	}
	
	@Override
	protected void onDestroy()
	{
		// A running load is cancelled, so onPostExecute, which would rebuild the list, does not
		// run after the activity is gone; onCancelled still restores the button.
		if(loadingTask != null && loadingTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            loadingTask.cancel(true);
        }
		super.onDestroy();
	}
}
