/*
 * Shows one roll-call record as a header (a photo plus counts of present, late, early-leaving and
 * absent students) above a list of students, then uploads the photo and the results. Unless
 * action_parameter is the text "null", onCreate builds a UIShowRequest from the intent extras and
 * calls showCacheContent. That method fills the screen from cached CSV files, then starts
 * LoadingTask to fetch fresh CSVs from the server. The student list screen is reached with request
 * code 1, and onActivityResult recounts from the static studentListOriginal. The handler puts
 * results on screen: message 0 shows a taken photo and message 1 writes the four counts.
 * UploadRollCallResultTask sends the photo and a results CSV, then submits both upload receipts.
 */
package com.norbemex.wisdom.teaching.jxt.work;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norbemex.wisdom.teaching.basic.main.ImageBrowser;
import com.norbemex.wisdom.teaching.campaign.article.Tools;
import com.norbemex.wisdom.teaching.message.info.GeneralCsvInfo;
import com.norbemex.wisdom.teaching.message.info.RollCallCsvSubmitNewRequest;
import com.norbemex.wisdom.teaching.message.info.RollcDetailNewCsvInfo;
import com.norbemex.wisdom.teaching.message.info.TemplateAttrCsvInfo;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;
import com.norbemex.wisdom.teaching.message.response.BaseResponse;
import com.norbemex.wisdom.teaching.message.response.UIShowResponse;
import com.norbemex.wisdom.teaching.message.response.UploadResultResponse;
import com.norbemex.wisdom.teaching.util.ConstantUtil;
import com.norbemex.wisdom.teaching.util.DateTimeUtil;
import com.norbemex.wisdom.teaching.util.NetworkUtil;
import com.norbemex.wisdom.teaching.util.SQLiteDBUtil;
import com.norbemex.wisdom.teaching.util.SharedPreferencesUtil;
import com.norbemex.wisdom.teaching.util.NorbemexFileUtil;
import com.norbemex.wisdom.teaching.util.XMLHandlerUtil;
import com.norbemex.wisdom.teaching.widget.ImageDownloader;
import com.norbemex.wisdom.teaching.widget.NorbemexRadiusImageView;
import com.norbemex.xuri.wisdom.teaching.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 学生考勤
 */
public class RollcMultipleDetailsNewActivity extends Activity implements
		View.OnClickListener {
	private ImageButton btnBack;
	private ImageButton btnRefresh;
	/**
	 * The current load. Refresh and upload cancel it with cancel(false) when it is running, and so
	 * does onDestroy; its isCancelled checks then stop it from loading results into the lists.
	 */
	private LoadingTask loadingTask;
	/**
	 * The spinner LoadingTask puts on btnRefresh; it is non-null only while that animation runs.
	 * onPostExecute and onCancelled restore the refresh icon only when it is set, and then null
	 * it.
	 */
	private AnimationDrawable adLoading;
	private ImageView work_upload;
	private ImageView work_center_photo;
	private ImageView work_bottom_photo;
	private ImageView view_bg;
	private LinearLayout work_upload_head;
	private LinearLayout work_upload_linearlayout;
	/**
	 * Both arrows are in the header view and open the student list with request code 1.
	 */
	public LinearLayout work_arrow_left;
	public LinearLayout work_arrow_right;
	private TextView work_exist;
	private TextView work_late;
	private TextView work_early;
	private TextView work_unexist;
	private ProgressDialog pd;
	private ListView listContacts;
	private RollocDetailsAdapter adapter;
	/**
	 * Full rows read from the first template-data CSV; each cached or network load replaces it. It
	 * is static, finish clears it, and onActivityResult counts from it.
	 */
	public static ArrayList<RollcDetailNewCsvInfo> studentListOriginal;
	/**
	 * The rows the adapter shows. It is cleared and refilled in place so the adapter keeps the
	 * same list: loadContactDataInfo adds only 迟到, 早退 and 缺勤 rows, while onActivityResult also
	 * adds 出勤 rows.
	 */
	public ArrayList<RollcDetailNewCsvInfo> studentListAfter;
	private UIShowRequest request;
	private UIShowResponse response;
	private String sCommand;
	private String sAction;
	private String sParameter;
	/**
	 * Set by downloadCsvFile inside LoadingTask and reset to false at the start of each run, so a
	 * failed run never reads the CSV files of an earlier one.
	 */
	private boolean bDownloadResult = false;
	private String sGeneralPath = "";
	private String sTemplateAttrPath = "";
	/**
	 * One or more data CSV paths joined by "|", for example "d1.csv|d2.csv"; only the first path
	 * is read into studentListOriginal.
	 */
	private String sTemplateDataPath = "";
	/**
	 * Set by loadGeneralInfo. downloadCsvFile stores whatever value is held when it runs, which is
	 * 0 until loadGeneralInfo has been called once.
	 */
	private int nCacheDuration;
	/**
	 * Reset to false by each LoadingTask. loadGeneralInfo sets it after registering the cache
	 * duration, so that registration happens at most once per load.
	 */
	private boolean bCacheFile;
	private ArrayList<GeneralCsvInfo> generalList;
	private ArrayList<TemplateAttrCsvInfo> templateAttrList;
	private TextView txtTitle;

	private UploadRollCallResultTask uploadTask;
	/**
	 * The photo that is viewed and uploaded. onCreate sets it from the cached photo_url image, and
	 * a successful capture sets it from fileCapture. While it is null, the upload button only
	 * shows a hint toast.
	 */
	private File filePhoto;
	// The file the camera writes to; it becomes filePhoto only when a photo was taken.
	private File fileCapture;
	/**
	 * A static copy of the action_parameter extra, set in onCreate.
	 */
	public static String atten_uid = "";
	/**
	 * Holds the can_edit extra: "N" means view only, "add" means a new record with no refresh, and
	 * any other value means editing an existing record.
	 */
	private String canBeEdit = "";
	/**
	 * Sent as the attendance uid in the submit, but only when it has more than 5 characters.
	 */
	private String rollcUid = "";
	/**
	 * The header view added above the list rows; its child views are found through this view, not
	 * through the activity.
	 */
	private View view;

	/**
	 * Built while the activity is constructed on the main thread, so its messages run on the UI
	 * thread. The work is done in dispatchMessage before super is called.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void dispatchMessage(Message msg) {
			// Message 0 comes from onActivityResult after a photo is captured. Message 1 carries
			// the four counts as strings in its Bundle.
			switch (msg.what) {
			// 拍照返回后，将拍摄的照片显示在头部
			case 0:
				// Reads the file the camera wrote to filePhoto; the camera prompt hides and the
				// photo header shows.
				FileInputStream is;
				try {
					is = new FileInputStream(filePhoto);
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					view_bg.setImageBitmap(bitmap);
					work_center_photo.setVisibility(View.GONE);
					work_upload_head.setVisibility(View.VISIBLE);
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			// Each count is joined to the person-unit string resource; for example, a "late" value
			// of "3" shows as 3 followed by that unit.
			case 1:
				Bundle bundle1 = msg.getData();
				work_exist.setText(bundle1.getString("exist")
						+ Tools.getResString(R.string.work_everyday_activity_person));// 出勤人数
				work_late.setText(bundle1.getString("late")
						+ Tools.getResString(R.string.work_everyday_activity_person));// 迟到人数
				work_early.setText(bundle1.getString("early")
						+ Tools.getResString(R.string.work_everyday_activity_person));// 早退人数
				work_unexist.setText(bundle1.getString("unexist")
						+ Tools.getResString(R.string.work_everyday_activity_person));// 缺勤人数
				break;
			}
			super.dispatchMessage(msg);
		}
	};

	/**
	 * Wires the views and reads the extras into request. It then sets the header for the edit mode
	 * and, when there is a parameter, starts loading through showCacheContent.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_new_upload);

		view = LayoutInflater.from(this).inflate(
				R.layout.work_new_upload_head, null);
		work_arrow_left = (LinearLayout) view.findViewById(R.id.arrow_left);
		work_arrow_right = (LinearLayout) view
				.findViewById(R.id.work_arrow_right);
		work_center_photo = (ImageView) view
				.findViewById(R.id.work_center_photo);
		work_bottom_photo = (ImageView) view
				.findViewById(R.id.work_bottom_photo);
		work_upload_head = (LinearLayout) view
				.findViewById(R.id.work_upload_head);
		// 加载布局的背景图片
		view_bg = (ImageView) view.findViewById(R.id.view_bg);

		// 加载头部的统计人数
		work_exist = (TextView) view.findViewById(R.id.work_exist);
		work_late = (TextView) view.findViewById(R.id.work_late);
		work_early = (TextView) view.findViewById(R.id.work_early);
		work_unexist = (TextView) view.findViewById(R.id.work_unexist);

		txtTitle = (TextView) findViewById(R.id.txtTitle);
		work_upload_linearlayout = (LinearLayout) findViewById(R.id.work_upload_linearlayout);

		btnRefresh = (ImageButton) findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(this);

		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		work_upload = (ImageView) findViewById(R.id.work_upload);

		listContacts = (ListView) findViewById(R.id.user_lated);
		// 单击事件初始化
		work_arrow_left.setOnClickListener(this);
		work_arrow_right.setOnClickListener(this);
		work_center_photo.setOnClickListener(this);
		work_bottom_photo.setOnClickListener(this);
		view_bg.setOnClickListener(this);
		work_upload.setOnClickListener(this);

		// The header is added before setAdapter, because older platform versions accept header
		// views only before an adapter is set.
		listContacts.addHeaderView(view);

		// The lists are created before the adapter, which keeps a reference to studentListAfter
		// from this point on.
		studentListOriginal = new ArrayList<RollcDetailNewCsvInfo>();
		studentListAfter = new ArrayList<RollcDetailNewCsvInfo>();
		adapter = new RollocDetailsAdapter(this, studentListAfter);
		listContacts.setAdapter(adapter);

		sCommand = getIntent().getStringExtra("cmd");
		sAction = getIntent().getStringExtra("action");
		sParameter = getIntent().getStringExtra("action_parameter");
		atten_uid = sParameter;
		Tools.printLog("atten_uid:" + sParameter);
		request = new UIShowRequest();
		request.setCommand(sCommand);
		request.setAction(sAction);
		request.setParameter(sParameter);

		canBeEdit = getIntent().getStringExtra("can_edit");
		rollcUid = getIntent().getStringExtra("rollc_uid");
		Tools.printLog("rollcUid:" + rollcUid);

		// 从上一个界面中将图片的地址传过来，进行加载
		String photoUrl = getIntent().getStringExtra("photo_url");

		// A passed photo URL is mapped to its local cache file, so the header shows that image and
		// filePhoto allows viewing and uploading without a new capture.
		if (photoUrl != null && !photoUrl.equals("")) {
			String sPhotoCachePath = SQLiteDBUtil.getInstance(this)
					.getImageCachePath(photoUrl);
			Bitmap bitmap = BitmapFactory.decodeFile(sPhotoCachePath);
			view_bg.setImageBitmap(bitmap);
			work_center_photo.setVisibility(View.GONE);
			work_upload_head.setVisibility(View.VISIBLE);
			filePhoto = new File(sPhotoCachePath);
		}

		// In view-only mode the upload bar, photo header and right arrow are hidden, and the left
		// arrow is made not clickable, so the student list cannot be opened for edits.
		if (canBeEdit.equals("N")) {
			work_upload_linearlayout.setVisibility(View.GONE);
			work_upload_head.setVisibility(View.GONE);
			work_arrow_right.setVisibility(View.GONE);
			// 设置此绑定点不可以点击
			work_arrow_left.setClickable(false);
		} else if (canBeEdit.equals("add")) {
			work_upload_linearlayout.setVisibility(View.VISIBLE);
			work_upload_head.setVisibility(View.GONE);
			work_arrow_right.setVisibility(View.VISIBLE);
			btnRefresh.setVisibility(View.GONE);
		} else {
			work_upload_linearlayout.setVisibility(View.VISIBLE);
			work_upload_head.setVisibility(View.VISIBLE);
			work_arrow_right.setVisibility(View.VISIBLE);
		}

		// The parameter is compared with the text "null". When it matches, nothing is loaded and
		// the list stays empty.
		if (!sParameter.equals("null")) {
			showCacheContent();
		}

	}

	@Override
	public void onClick(View v) {
		// Each case handles one clickable view: back, refresh, upload, photo viewing, photo
		// capture or opening the student list.
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		case R.id.btnRefresh:
			// The cached entry for this request is dropped, then a new LoadingTask fetches from
			// the server. cancel(false) does not stop a running task; it makes that task skip its
			// result.
			SQLiteDBUtil.getInstance(this).delRequestCache(request);

			if (loadingTask != null
					&& loadingTask.getStatus() == AsyncTask.Status.RUNNING) {
				loadingTask.cancel(false);
			}

			loadingTask = new LoadingTask();
			loadingTask.execute();

			break;

		// 单击上传按钮的时候，上传到服务器上
		case R.id.work_upload:
			// An upload needs a photo, either one passed in through photo_url or one captured
			// here.
			if (filePhoto == null) {
				// 请先进行拍照
				Toast.makeText(
						RollcMultipleDetailsNewActivity.this,
						Tools.getResString(R.string.work_multipledetail_activity_toast_hint),
						Toast.LENGTH_LONG).show();
				return;
			}

			// Any running load or upload is cancelled before the new upload starts, so only the
			// newest task acts on its result.
			if (loadingTask != null
					&& loadingTask.getStatus() == AsyncTask.Status.RUNNING) {
				loadingTask.cancel(false);
			}

			if (uploadTask != null
					&& uploadTask.getStatus() == AsyncTask.Status.RUNNING) {
				uploadTask.cancel(false);
			}

			uploadTask = new UploadRollCallResultTask();
			uploadTask.execute();
			break;

		// 点击头部的图片查看大图
		case R.id.view_bg:
			// Opens the image browser with a one-item list holding the local photo path.
			if (filePhoto != null) {
				String[] sFullUrls = { filePhoto.getPath() };
				Intent browser = new Intent(this, ImageBrowser.class);
				browser.putExtra("IMAGE_LIST", sFullUrls);
				startActivity(browser);
			}
			break;

		// 点击相机图片打开相机拍照
		case R.id.work_center_photo:
			NorbemexFileUtil.createDir(
					ConstantUtil.getImageTempSavePath(this), false);
			// The timestamp name gives each capture a new file, and EXTRA_OUTPUT tells the
			// camera to write there. Request code 0 makes onActivityResult post message 0, which
			// shows the photo.
			fileCapture = new File(ConstantUtil.getImageTempSavePath(this)
					+ System.currentTimeMillis() + ".jpg");
			Intent intent_photo = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent_photo.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(fileCapture));
			intent_photo.putExtra("outputFormat", "JPEG");
			startActivityForResult(intent_photo, 0);
			break;

		// 点击相机图片打开相机拍照
		case R.id.work_bottom_photo:
			// Does the same as the center photo: it makes a new timestamped capture file and uses
			// request code 0.
			NorbemexFileUtil.createDir(
					ConstantUtil.getImageTempSavePath(this), false);
			fileCapture = new File(ConstantUtil.getImageTempSavePath(this)
					+ System.currentTimeMillis() + ".jpg");
			Intent intent_bottom_photo = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent_bottom_photo.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(fileCapture));
			intent_bottom_photo.putExtra("outputFormat", "JPEG");
			startActivityForResult(intent_bottom_photo, 0);
			break;

		// 单击上绑定的时候跳转学生列表
		case R.id.arrow_left:
			// Request code 1 brings control back to onActivityResult, which recounts.
			// notifyDataSetChanged here runs before the other screen returns, so it redraws the
			// rows as they are now.
			Intent intent = new Intent(this,
					RollcContactsNewActivity.class);
			startActivityForResult(intent, 1);
			adapter.notifyDataSetChanged();
			break;

		// 单击下绑定的时候跳转学生列表
		case R.id.work_arrow_right:
			// Does the same as the left arrow; loadContactDataInfo makes this arrow clickable
			// after each load.
			Intent intent1 = new Intent(this,
					RollcContactsNewActivity.class);
			startActivityForResult(intent1, 1);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * 从学生列表返回后重新统计各考勤结果的人数；拍照返回后显示照片
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A recount happens only for request 1 (the student list screen) with result code 1. The
		// updated results are read back from the static studentListOriginal, not from the
		// returned Intent.
		if (resultCode == 1 && requestCode == 1) {
			// Unlike loadContactDataInfo, this recount lists 出勤 rows too and counts present
			// students from the list, not from Student_Num. For example, rows 迟到, 出勤, 出勤 give late
			// 1, exist 2 and three listed rows.
			studentListAfter.clear();
			// 初始化各个条目下各个迟到人数，早退人数，缺勤人数的初始化
			int exist, late, unexist, early;
			exist = 0;
			late = 0;
			unexist = 0;
			early = 0;

			// A row whose result is none of the four labels, such as an empty result, is neither
			// listed nor counted.
			for (int i = 0; i <= studentListOriginal.size() - 1; i++) {
				// 按考勤结果统计人数
				if (studentListOriginal.get(i).getAtten_result()
						.equals("迟到")) {
					studentListAfter.add(studentListOriginal.get(i));
					late++;
				} else if (studentListOriginal.get(i).getAtten_result()
						.equals("早退")) {
					studentListAfter.add(studentListOriginal.get(i));
					early++;
				} else if (studentListOriginal.get(i).getAtten_result()
						.equals("缺勤")) {
					studentListAfter.add(studentListOriginal.get(i));
					unexist++;
				} else if (studentListOriginal.get(i).getAtten_result()
						.equals("出勤")) {
					studentListAfter.add(studentListOriginal.get(i));
					exist++;
				}
			}

			if (exist < 0) {
				exist = 0;
			}
			// 通过消息机制返回数据，显示对应条目下的人数
			Message msg = new Message();
			Bundle bundle = new Bundle();
			// The adapter already holds studentListAfter, so refreshing it here shows the rebuilt
			// list; the counts follow through handler message 1.
			adapter.notifyDataSetChanged();

			bundle.putString("exist", String.valueOf(exist));
			bundle.putString("late", String.valueOf(late));
			bundle.putString("early", String.valueOf(early));
			bundle.putString("unexist", String.valueOf(unexist));

			msg.setData(bundle);
			msg.what = 1;
			handler.sendMessage(msg);
		} else if (requestCode == 0 && resultCode == RESULT_OK) {
			// 显示拍摄的照片; a cancelled capture keeps the photo there was
			filePhoto = fileCapture;
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Shows the cached response at once when the cache entry exists, both CSV files exist and
	 * every data file listed in the path exists. A network load is started either way, so fresh
	 * data replaces the cached data.
	 */
	private void showCacheContent() {
		if (SQLiteDBUtil.getInstance(this).requestAlreadyCache(request, false,
				false)) {
			sGeneralPath = SQLiteDBUtil.getInstance(this).getGeneralPath(
					request);
			sTemplateAttrPath = SQLiteDBUtil.getInstance(this)
					.getTemplateAttrPath(request);
			sTemplateDataPath = SQLiteDBUtil.getInstance(this)
					.getTemplateDataPath(request);

			// The escaped "\\|" is needed because split takes a regular expression, and a bare
			// pipe would split between every character.
			if (NorbemexFileUtil.fileIsExists(sGeneralPath)
					&& NorbemexFileUtil.fileIsExists(sTemplateAttrPath)
					&& !sTemplateDataPath.equals("")
					&& NorbemexFileUtil.fileListIsExists(sTemplateDataPath
							.split("\\|"))) {
				generalList = NorbemexFileUtil.readGeneraCsv(sGeneralPath);
				templateAttrList = NorbemexFileUtil
						.readTemplateAttrCsv(sTemplateAttrPath);

				if (sTemplateDataPath.split("\\|").length > 0) {
					studentListOriginal = NorbemexFileUtil
							.readRollcDetailsNewInfo(sTemplateDataPath
									.split("\\|")[0]);
				}

				loadGeneralInfo();
				loadTemplateAttrInfo();
				loadContactDataInfo();
			}
		}

		loadingTask = new LoadingTask();
		loadingTask.execute();
	}

	/**
	 * Downloads the three kinds of CSV named by response into the UI cache folder, all under one
	 * UUID, and records them as a temporary cache entry. It returns true only when every download
	 * succeeds.
	 */
	private boolean downloadCsvFile() {
		String sUID = UUID.randomUUID().toString();
		String sGeneralFileName = "general_" + sUID + ".csv";
		String sTemplateAttrFileName = "template_attr_" + sUID + ".csv";
		sGeneralPath = ConstantUtil.getUiShowCsvCachePath(this)
				+ sGeneralFileName;
		sTemplateAttrPath = ConstantUtil.getUiShowCsvCachePath(this)
				+ sTemplateAttrFileName;
		sTemplateDataPath = "";
		String[] sTemplateDataFileNames = new String[response
				.getTemplateDataCsvList().size()];

		// Data files are numbered from 1 after the UUID. For example, two data CSVs give
		// template_data_<uuid>1.csv and template_data_<uuid>2.csv, joined by "|" with no trailing
		// separator.
		for (int i = 0; i < response.getTemplateDataCsvList().size(); i++) {
			sTemplateDataFileNames[i] = "template_data_" + sUID + (i + 1)
					+ ".csv";
			sTemplateDataPath += ConstantUtil.getUiShowCsvCachePath(this)
					+ sTemplateDataFileNames[i];

			if (i < response.getTemplateDataCsvList().size() - 1) {
				sTemplateDataPath += "|";
			}
		}

		boolean bGeneralResult = false;
		boolean bTemplateAttrResult = false;
		boolean bTemplateDataResult = true;

		// The general and attribute downloads are both tried whatever the other's result. The data
		// loop below stops at its first failed file.
		bGeneralResult = NetworkUtil.downloadFile(this,
				response.getGeneralCsv(),
				ConstantUtil.getUiShowCsvCachePath(this), sGeneralFileName);
		bTemplateAttrResult = NetworkUtil.downloadFile(this,
				response.getTemplateAttrCsv(),
				ConstantUtil.getUiShowCsvCachePath(this), sTemplateAttrFileName);

		for (int i = 0; i < response.getTemplateDataCsvList().size(); i++) {
			if (!NetworkUtil.downloadFile(this, response
					.getTemplateDataCsvList().get(i),
					ConstantUtil.getUiShowCsvCachePath(this),
					sTemplateDataFileNames[i])) {
				bTemplateDataResult = false;
				break;
			}
		}

		// The temporary cache entry is written even when a download fails; the returned flag alone
		// tells the caller whether to read the files.
		SQLiteDBUtil.getInstance(this).addRequestTemp(sUID, request,
				sGeneralPath, sTemplateAttrPath, sTemplateDataPath,
				DateTimeUtil.getNowTime(), nCacheDuration);

		return bGeneralResult && bTemplateAttrResult && bTemplateDataResult;
	}

	/**
	 * Reads the cache duration and its unit from the general CSV's key/value rows, where a later
	 * duplicate key wins. It then registers the duration once per load; a duration that is not a
	 * whole number makes parseInt throw.
	 */
	private void loadGeneralInfo() {
		GeneralCsvInfo generalInfo = null;
		// The default used when no 缓存时长 row is present; it is then not registered with the
		// database.
		nCacheDuration = 1209600;
		String sCacheDuration = "";
		String sDurationUnit = "";

		for (int i = 0; i < generalList.size(); i++) {
			generalInfo = generalList.get(i);

			if (generalInfo.getKey().equals("缓存时长")) {
				sCacheDuration = generalInfo.getValue();
			} else if (generalInfo.getKey().equals("时长单位")) {
				sDurationUnit = generalInfo.getValue();
			}
		}

		if (!sCacheDuration.equals("") && !bCacheFile) {
			nCacheDuration = Integer.parseInt(sCacheDuration);

			// The unit 天 multiplies by 24 * 60 * 60; for example "3" becomes 259200. Any other
			// unit leaves the number unchanged.
			if (sDurationUnit.equals("天")) {
				nCacheDuration = nCacheDuration * 24 * 60 * 60;
			}

			bCacheFile = true;

			SQLiteDBUtil.getInstance(this).cacheRequestTemp(request,
					nCacheDuration);
		}
	}

	/**
	 * Sets the screen title from the 标题 row of the attribute CSV; if there are several, the last
	 * one wins, and with none the title stays as it was.
	 */
	private void loadTemplateAttrInfo() {
		TemplateAttrCsvInfo templateAttrInfo = null;

		for (int i = 0; i < templateAttrList.size(); i++) {
			templateAttrInfo = templateAttrList.get(i);

			if (templateAttrInfo.getKey().equals("标题")) {
				txtTitle.setText(templateAttrInfo.getValue());
			}
		}
	}

	/**
	 * 统计各考勤结果的人数，并刷新列表
	 */
	private void loadContactDataInfo() {
		// 初始化各个条目下各个迟到人数，早退人数，缺勤人数的初始化
		int exist, late, unexist, early;
		exist = 0;
		late = 0;
		unexist = 0;
		early = 0;

		studentListAfter.clear();
		for (int i = 0; i <= studentListOriginal.size() - 1; i++) {
			// 只显示迟到、早退、缺勤的学生
			if (studentListOriginal.get(i).getAtten_result()
					.equals("迟到")) {
				studentListAfter.add(studentListOriginal.get(i));
				late++;
			} else if (studentListOriginal.get(i).getAtten_result()
					.equals("早退")) {
				studentListAfter.add(studentListOriginal.get(i));
				early++;
			} else if (studentListOriginal.get(i).getAtten_result()
					.equals("缺勤")) {
				studentListAfter.add(studentListOriginal.get(i));
				unexist++;
			} else if (studentListOriginal.get(i).getAtten_result()
					.equals("出勤")) {
				exist++;
			}
		}

		// The present count is the class size stored under Student_Num minus the other three
		// counts, so the 出勤 tally above is replaced. For example, 40 - 2 late - 1 early - 3 absent
		// gives 34. With no stored size the result would be negative and is raised to 0.
		exist = SharedPreferencesUtil.getInt(getApplicationContext(),
				"Student_Num", 0)
				- late - early - unexist;
		if (exist < 0) {
			exist = 0;
		}

		// 通过消息机制返回数据，显示对应条目下的人数
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("exist", String.valueOf(exist));
		bundle.putString("late", String.valueOf(late));
		bundle.putString("early", String.valueOf(early));
		bundle.putString("unexist", String.valueOf(unexist));

		msg.setData(bundle);
		msg.what = 1;
		handler.sendMessage(msg);
		// Each load makes a new adapter, and with it a new ImageDownloader, bound to the same
		// studentListAfter list.
		adapter = new RollocDetailsAdapter(this, studentListAfter);
		listContacts.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// onPostExecute makes the button visible before calling this method, so after a successful
		// load the refresh button ends up hidden and not clickable.
		btnRefresh.setVisibility(View.INVISIBLE);
		btnRefresh.setClickable(false);
		work_arrow_right.setClickable(true);
	}

	/**
	 * Builds the results CSV body: a header line, then one "uid,code" line per listed row, each
	 * ending in CRLF, for example "u1,late\r\n". A result outside the four labels and the empty
	 * string is written as the text null.
	 */
	private String getRollCallResult() {
		String retStr = "user_account_uid,atten_result\r\n";
		// Only rows in studentListAfter are sent. After loadContactDataInfo that list holds no
		// 出勤 rows.
		for (int i = 0; i <= studentListAfter.size() - 1; i++) {
			RollcDetailNewCsvInfo info = studentListAfter.get(i);
			Tools.printLog("返回的结果:" + info.getAtten_result());
			String result = null;
			if (info.getAtten_result().equals("出勤")
					|| info.getAtten_result().equals("")) {
				result = "normal";
			} else if (info.getAtten_result().equals("迟到")) {
				result = "late";
			} else if (info.getAtten_result().equals("缺勤")) {
				result = "miss";
			} else if (info.getAtten_result().equals("早退")) {
				result = "equit";
			}
			retStr += info.getUser_account_uid() + "," + result + "\r\n";
		}
		return retStr;
	}

	/**
	 * Clears the static list in place before closing; this also runs after a successful upload.
	 */
	@Override
	public void finish() {
		if (studentListOriginal != null) {
			studentListOriginal.clear();
		}
		super.finish();
	}

	/**
	 * Cancels a running load so it skips its result after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		if (loadingTask != null
				&& loadingTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadingTask.cancel(false);
		}

		super.onDestroy();
	}

	/**
	 * 内容区数据多条显示
	 */
	private class RollocDetailsAdapter extends BaseAdapter implements
			ImageDownloader.OnDownloadCompleteListener {
		/**
		 * Holds whatever list the constructor receives, which is always studentListAfter here,
		 * so the rows show the filtered list, not the full one.
		 */
		ArrayList<RollcDetailNewCsvInfo> contactList;
		protected LayoutInflater mInflater;
		protected Context context;
		private ImageDownloader imageDownloader;
		private Drawable lated_background;
		private Drawable early_background;
		private Drawable unexist_background;
		private Drawable exist_background;

		/**
		 * The default head icon, used when a row has no icon URL or its image is not available
		 * yet.
		 */
		private Bitmap headBitmap;

		public RollocDetailsAdapter(Context context,
				ArrayList<RollcDetailNewCsvInfo> contactList) {
			this.contactList = contactList;

			init(context);
		}

		/**
		 * Decodes the status backgrounds once per adapter, so getView reuses the same drawables
		 * for every row.
		 */
		private void init(Context context) {
			this.context = context;

			mInflater = LayoutInflater.from(context);
			imageDownloader = new ImageDownloader(context);
			imageDownloader.setOnDownloadCompleteListener(this);

			headBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.default_head_icon);
			Bitmap workLatedBitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.work_upload_latedbg);
			Bitmap workEarlyBitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.work_upload_earlybg);
			Bitmap workUnexistBitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.work_upload_unexistbg);

			lated_background = new BitmapDrawable(workLatedBitmap);
			early_background = new BitmapDrawable(workEarlyBitmap);

			unexist_background = new BitmapDrawable(workUnexistBitmap);

		}

		@Override
		public int getCount() {
			return contactList.size();
		}

		@Override
		public Object getItem(int position) {
			return contactList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holdview = null;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.work_upload_item,
						null);
				holdview = new HolderView();

				holdview.imgIcon = (NorbemexRadiusImageView) convertView
						.findViewById(R.id.imgIcon);
				holdview.txtName = (TextView) convertView
						.findViewById(R.id.txtName);
				holdview.work_status = (TextView) convertView
						.findViewById(R.id.work_status);
				holdview.txtNumber = (TextView) convertView
						.findViewById(R.id.txtNumber);
				convertView.setTag(holdview);
			} else {
				holdview = (HolderView) convertView.getTag();
			}

			// 获取模板数据
			String sUrl = contactList.get(position)
					.getUser_head_icon();
			String txtName = contactList.get(position)
					.getUser_name();
			String attenResult = contactList.get(position)
					.getAtten_result();
			String txtNumber = contactList.get(position)
					.getStu_code();

			holdview.txtName.setText(txtName);
			holdview.txtNumber.setText(txtNumber);
			holdview.work_status.setText(attenResult);
			if (attenResult.equals("迟到")) {
				holdview.work_status.setBackground(lated_background);
			} else if (attenResult.equals("早退")) {
				holdview.work_status.setBackground(early_background);
			} else if (attenResult.equals("缺勤")) {
				holdview.work_status.setBackground(unexist_background);
			} else if (attenResult.equals("出勤")) {

				holdview.work_status.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.normal_background));

			}

			holdview.imgIcon.setmBorderThickness(0);
			if (sUrl.equals("")) {
				holdview.imgIcon.setImageBitmap(headBitmap);
			} else {
				// The URL is set as the icon's tag so onDownloadComplete can find this view with
				// findViewWithTag.
				holdview.imgIcon.setTag(sUrl);
				Drawable drawable = imageDownloader.getImageDrawable(sUrl);
				// A null drawable shows the default head until onDownloadComplete replaces it.
				if (drawable == null) {
					holdview.imgIcon.setImageBitmap(headBitmap);
				} else {
					holdview.imgIcon.setImageDrawable(drawable);
				}
			}

			return convertView;
		}

		/**
		 * Looks only through the rows now on screen for a view tagged with the URL. Posting the
		 * change runs it on the UI thread whichever thread calls this. Rows not on screen get the
		 * image from the downloader the next time getView runs.
		 */
		@Override
		public void onDownloadComplete(String url, final Drawable drawable) {
			for (int i = 0; i < listContacts.getChildCount(); i++) {
				final View imageView = listContacts.getChildAt(i)
						.findViewWithTag(url);

				if (imageView != null) {
					imageView.post(new Runnable() {

						@Override
						public void run() {
							((ImageView) imageView).setImageDrawable(drawable);
						}
					});
				}
			}
		}

		/**
		 * Caches the row's child views so a recycled row skips findViewById.
		 */
		public class HolderView {
			public NorbemexRadiusImageView imgIcon;
			public TextView txtName;
			public TextView work_status;
			public TextView txtNumber;
		}
	}

	/**
	 * 数据加载异步类
	 */
	private class LoadingTask extends AsyncTask<Object, Object, Boolean> {
		@Override
		protected void onPreExecute() {
			// Swaps the refresh icon for the small_load_anim animation and disables the button
			// until the task ends.
			if (!isCancelled()) {
				btnRefresh.setEnabled(false);
				btnRefresh.setBackgroundDrawable(getResources().getDrawable(
						R.anim.small_load_anim));
				btnRefresh.setImageDrawable(null);
				adLoading = (AnimationDrawable) btnRefresh.getBackground();
				adLoading.start();
			}
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			String sResponse;

			// The flags are reset so this run's result never depends on an earlier run.
			bCacheFile = false;
			bDownloadResult = false;

			request.setCommand(sCommand);
			request.setAction(sAction);
			request.setParameter(sParameter);

			sResponse = "";

			String sServiceUrl = NetworkUtil.getServiceUrl(
					RollcMultipleDetailsNewActivity.this,
					request.getTransCode(), request.getAction());

			// With no service URL configured, sResponse stays empty and parsing it gives no usable
			// response, so the task returns false.
			if (!sServiceUrl.equals("")) {
				sResponse = NetworkUtil.getPostResponse(
						RollcMultipleDetailsNewActivity.this, sServiceUrl,
						request.toXMLString(RollcMultipleDetailsNewActivity.this));

				BaseResponse baseRresponse = XMLHandlerUtil
						.getBaseResponse(sResponse);

				// A non-empty redirect URL is saved for this transaction and action, and the
				// request is posted once more to it.
				if (baseRresponse != null
						&& !baseRresponse.getRedirectUrl().equals("")) {
					sServiceUrl = baseRresponse.getRedirectUrl();

					NetworkUtil.setServiceUrl(
							RollcMultipleDetailsNewActivity.this,
							request.getTransCode(), request.getAction(),
							sServiceUrl);

					sResponse = NetworkUtil.getPostResponse(
							RollcMultipleDetailsNewActivity.this, sServiceUrl,
							request.toXMLString(RollcMultipleDetailsNewActivity.this));
				}
			}

			// Cancellation is checked again after the network stage, so a cancelled task never
			// downloads or replaces the lists.
			if (isCancelled()) {
				return false;
			} else {
				response = XMLHandlerUtil.getUIShowResponse(sResponse);

				// CSVs are downloaded only when the response names a general CSV.
				if (response != null
						&& !response.getGeneralCsv().equals("")) {
					bDownloadResult = downloadCsvFile();
				}

				if (isCancelled()) {
					return false;
				} else {
					if (bDownloadResult) {
						generalList = NorbemexFileUtil
								.readGeneraCsv(sGeneralPath);
						templateAttrList = NorbemexFileUtil
								.readTemplateAttrCsv(sTemplateAttrPath);

						if (sTemplateDataPath.split("\\|").length > 0) {
							Tools.printLog("Data："
									+ sTemplateDataPath.split("\\|")[0]);
							studentListOriginal = NorbemexFileUtil
									.readRollcDetailsNewInfo(sTemplateDataPath
											.split("\\|")[0]);
						}
					}
				}
			}

			return bDownloadResult;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!isCancelled()) {
				if (adLoading != null) {
					adLoading.stop();
					adLoading = null;
					btnRefresh
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.btn_refresh_selector));
					btnRefresh.setImageDrawable(getResources().getDrawable(
							R.drawable.btn_refresh));
					btnRefresh.setEnabled(true);
					btnRefresh.setVisibility(View.VISIBLE);
				}

				if (result) {
					loadGeneralInfo();
					loadTemplateAttrInfo();
					loadContactDataInfo();
				} else {
					Toast.makeText(
									RollcMultipleDetailsNewActivity.this,
									Tools.getResString(R.string.work_activity_RollcMultipleDetail_toast_load_faile),
									Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected void onCancelled() {
			if (adLoading != null) {
				adLoading.stop();
				adLoading = null;
				btnRefresh.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_refresh_selector));
				btnRefresh.setImageDrawable(getResources().getDrawable(
						R.drawable.btn_refresh));
				btnRefresh.setEnabled(true);
			}
		}
	}

	/**
	 * 照片及考勤结果上传异步类
	 */
	private class UploadRollCallResultTask extends
			AsyncTask<Object, Object, BaseResponse> {
		private String sCachePath = "";
		private UploadResultResponse uploadResultResponse;

		@Override
		protected void onPreExecute() {
			if (!isCancelled()) {
				// A progress dialog shows while uploading; the final argument makes it not
				// cancelable by the user.
				pd = ProgressDialog.show(
						RollcMultipleDetailsNewActivity.this,
						null,
						Tools.getResString(R.string.work_multipledetail_activity_progress_uploading_hint),
						true, false);
				pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
					// 设置点击取消按钮后调用的代码
					@Override
					public void onCancel(DialogInterface dialog) {
						cancel(true);
						pd.dismiss();
						pd = null;
					}
				});
			}
		}

		@Override
		protected BaseResponse doInBackground(Object... params) {
			BaseResponse baseRresponse = null;

			// The upload runs in two stages. First the photo is copied and uploaded to get a
			// receipt. Only when that receipt is non-empty is the results CSV uploaded for a second
			// receipt, and the submit then carries both receipts.
			RollCallCsvSubmitNewRequest submitRequest = new RollCallCsvSubmitNewRequest();

			try {
				// The photo is copied under a new head_<uuid> name with its original extension,
				// and that copy is uploaded.
				String sFileName = "head_" + UUID.randomUUID().toString() + "."
						+ NorbemexFileUtil
								.getExtensionName(filePhoto.getAbsolutePath());
				// 将拍摄的照片进行保存，便于后来的上传
				sCachePath = ConstantUtil
						.getHeadSavePath(RollcMultipleDetailsNewActivity.this)
						+ sFileName;

				if (NorbemexFileUtil.copyFile(filePhoto.getAbsolutePath(),
						ConstantUtil
								.getHeadSavePath(RollcMultipleDetailsNewActivity.this),
						sFileName)) {
					String sServiceUrl = NetworkUtil.getServiceUrl(
							RollcMultipleDetailsNewActivity.this,
							submitRequest.getTransCode(), "");

					if (!sServiceUrl.equals("")) {
						String sExtensionName = NorbemexFileUtil
								.getExtensionName(sServiceUrl);
						// The upload URL is the service URL with "_upload" put before its
						// extension, so "svc.do" becomes "svc_upload.do". A URL with no dot makes
						// substring throw, which the catch below absorbs in this stage.
						int nDot = sServiceUrl.lastIndexOf('.');
						String sFileWithNoExt = sServiceUrl.substring(0, nDot);
						String sUploadUrl = sFileWithNoExt + "_upload."
								+ sExtensionName;
						String sResponse = NetworkUtil.uploadFile(
								RollcMultipleDetailsNewActivity.this,
								sUploadUrl, sCachePath);
						UploadResultResponse uploadResultResponse = XMLHandlerUtil
								.getUploadResultResponse(sResponse);

						if (uploadResultResponse != null) {
							submitRequest.setUpload_photo_file(uploadResultResponse
									.getFileName());
							submitRequest.setReceipt_photo(uploadResultResponse
									.getUploadReceipt());

							Tools.printLog("fileName:"
									+ uploadResultResponse.getFileName()
									+ "  回执:"
									+ uploadResultResponse.getUploadReceipt());
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// An exception in the photo stage is only printed. Stage two then runs only if the photo
			// receipt was set; otherwise null is returned and the failure toast is shown.
			if (!isCancelled() && !submitRequest.getReceipt_photo().equals("")) {
				// The results CSV gets a timestamp name in the temp image folder and is written in
				// GBK encoding.
				String sFileName = String.valueOf(System.currentTimeMillis())
						+ ".csv";
				String sResultPath = ConstantUtil
						.getImageTempSavePath(RollcMultipleDetailsNewActivity.this)
						+ sFileName;

				NorbemexFileUtil.createFile(
						ConstantUtil.getImageTempSavePath(RollcMultipleDetailsNewActivity.this),
						sFileName, true);
				NorbemexFileUtil.writeToFile(sResultPath,
						getRollCallResult(), "GBK");

				String sServiceUrl = NetworkUtil.getServiceUrl(
						RollcMultipleDetailsNewActivity.this,
						submitRequest.getTransCode(), "");

				if (!sServiceUrl.equals("")) {
					String sExtensionName = NorbemexFileUtil
							.getExtensionName(sServiceUrl);
					int nDot = sServiceUrl.lastIndexOf('.');
					String sFileWithNoExt = sServiceUrl.substring(0, nDot);
					String sUploadUrl = sFileWithNoExt + "_upload."
							+ sExtensionName;
					String sResponse = NetworkUtil.uploadFile(
							RollcMultipleDetailsNewActivity.this,
							sUploadUrl, sResultPath);

					uploadResultResponse = XMLHandlerUtil
							.getUploadResultResponse(sResponse);

					if (uploadResultResponse != null) {
						submitRequest.setReceipt_csv(uploadResultResponse
								.getUploadReceipt());
						if (rollcUid != null && rollcUid.length() > 5) {
							submitRequest.setAtten_uid(rollcUid);
						}

						// The submit is posted to the service URL itself, not to the _upload URL.
						// It carries the photo file name and receipts, the CSV receipt and, when
						// present, the uid.
						baseRresponse = XMLHandlerUtil
								.getBaseResponse(NetworkUtil.getPostResponse(
										RollcMultipleDetailsNewActivity.this,
										sServiceUrl,
										submitRequest.toXMLString(RollcMultipleDetailsNewActivity.this)));

						// As in LoadingTask, a redirect URL is saved and the submit is posted once
						// more.
						if (baseRresponse != null
								&& !baseRresponse.getRedirectUrl().equals("")) {
							sServiceUrl = baseRresponse.getRedirectUrl();

							NetworkUtil.setServiceUrl(
									RollcMultipleDetailsNewActivity.this,
									submitRequest.getTransCode(), "", sServiceUrl);

							baseRresponse = XMLHandlerUtil
									.getBaseResponse(NetworkUtil
											.getPostResponse(
													RollcMultipleDetailsNewActivity.this,
													sServiceUrl,
													submitRequest.toXMLString(RollcMultipleDetailsNewActivity.this)));
						}
					}
				}
			}

			return baseRresponse;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			if (!isCancelled()) {
				if (pd != null) {
					pd.dismiss();
				}

				if (result != null) {
					if (result != null && !result.getPopMsg().equals("")) {
						Toast.makeText(RollcMultipleDetailsNewActivity.this,
								result.getPopMsg(), Toast.LENGTH_SHORT).show();
					}

					if (result.getErrorCode().equals("")) {
						Toast.makeText(
										RollcMultipleDetailsNewActivity.this,
										Tools.getResString(R.string.work_multipledetail_activity_uploading_success),
										Toast.LENGTH_LONG).show();

						setResult(RESULT_OK);
						finish();
					} else {
						Toast.makeText(
								RollcMultipleDetailsNewActivity.this,
								Tools.getResString(R.string.work_multipledetail_activity_uploading_faile)
										+ result.getErrorString(),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(
							RollcMultipleDetailsNewActivity.this,
							Tools.getResString(R.string.work_multipledetail_activity_uploading_faile),
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
