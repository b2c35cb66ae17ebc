/*
 * Loads a list of student entries for a fixed UIShow request and lets the user filter and reorder
 * it, then hands it back to RollcMultipleDetailsNewActivity through that class's static
 * studentListOriginal. onCreate builds the request, the two pager pages and then showCacheContent,
 * which shows cached CSV files at once and always starts a LoadingTask. The task checks the cache
 * again, fetches from the server and downloads the CSVs when needed, and then, on the UI thread,
 * runs loadGeneralInfo, loadTemplateAttrInfo and loadContactDataInfo. studentListBackup holds the
 * full loaded list and studentListOriginal holds the one shown; the filter, the three order
 * buttons and finish rebuild the shown list from the backup and push it to both fragments.
 */
package com.norbemex.wisdom.teaching.jxt.work;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norbemex.wisdom.teaching.campaign.article.Tools;
import com.norbemex.wisdom.teaching.message.info.GeneralCsvInfo;
import com.norbemex.wisdom.teaching.message.info.RollcDetailNewCsvInfo;
import com.norbemex.wisdom.teaching.message.info.TemplateAttrCsvInfo;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;
import com.norbemex.wisdom.teaching.message.response.BaseResponse;
import com.norbemex.wisdom.teaching.message.response.UIShowResponse;
import com.norbemex.wisdom.teaching.util.ConstantUtil;
import com.norbemex.wisdom.teaching.util.DateTimeUtil;
import com.norbemex.wisdom.teaching.util.NetworkUtil;
import com.norbemex.wisdom.teaching.util.RandomUtil;
import com.norbemex.wisdom.teaching.util.SQLiteDBUtil;
import com.norbemex.wisdom.teaching.util.SharedPreferencesUtil;
import com.norbemex.wisdom.teaching.util.NorbemexFileUtil;
import com.norbemex.wisdom.teaching.util.XMLHandlerUtil;
import com.norbemex.xuri.wisdom.teaching.R;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.UUID;

/**
 * Acts as its own click listener for the back, refresh, order and confirm controls, and as the
 * TextWatcher of the filter box.
 */
public class RollcContactsNewActivity extends FragmentActivity implements
		View.OnClickListener, TextWatcher {

	/**
	 * Set by doInBackground to whether usable CSV files are present, from the cache or from a
	 * download, and returned as the task result.
	 */
	private boolean bDownloadResult = false;

	/**
	 * True once the data came from cached files or the server's cache duration was applied; while
	 * it is true, loadGeneralInfo does not set the duration again. doInBackground resets it on
	 * each run.
	 */
	private boolean bCacheFile;
	/**
	 * Cache lifetime handed to the cache database; downloadCsvFile stores whatever value it holds
	 * at that moment, which is zero until loadGeneralInfo has run.
	 */
	private int nCacheDuration;

	/**
	 * Local paths of the three CSV kinds, filled from the cache database or by downloadCsvFile,
	 * and written on the background thread.
	 */
	private String sGeneralPath = "";
	private String sTemplateAttrPath = "";
	/**
	 * One path, or several joined by '|'; only the first is ever read.
	 */
	private String sTemplateDataPath = "";

	/**
	 * Fixed request fields, set in onCreate and copied into request again at the start of each
	 * task run.
	 */
	private String sCommand;
	private String sAction;
	private String sParameter;

	/**
	 * The single request object, used as the key for every cache lookup, delete and store.
	 */
	private UIShowRequest request;
	/**
	 * Last parsed server answer; downloadCsvFile reads the CSV addresses from it.
	 */
	private UIShowResponse response;

	/**
	 * Non-null only while a task shows the loading animation; onPostExecute and onCancelled test
	 * it to know whether to restore the refresh button.
	 */
	private AnimationDrawable adLoading;

	/**
	 * Latest task, kept so that refresh and onDestroy can cancel it while it runs.
	 */
	private LoadingTask loadingTask;

	private ArrayList<GeneralCsvInfo> generalList;
	private ArrayList<TemplateAttrCsvInfo> templateAttrList;

	private String canBeEdit;

	/**
	 * Entries currently shown after filtering or reordering.
	 */
	private ArrayList<RollcDetailNewCsvInfo> studentListOriginal;
	/**
	 * Full list as last loaded, the source from which every filter and reorder is rebuilt.
	 */
	private ArrayList<RollcDetailNewCsvInfo> studentListBackup;

	private TextView txtTitle;

	// 刷新和完成
	private ImageButton btnRefresh;
	private EditText work_edit;
	private RadioButton work_name, work_number, work_random;
	private ImageView work_confirm;

	// 返回前一层
	private ImageButton btnBack;

	// 创建Fragment对象
	private RollcDetailFragment detailFragment;
	private RollcDetailTimeFragment timeFragment;

	// 存放Fragment的集合
	private ArrayList<Fragment> fragmentArrayList;
	// ViewPager
	private ViewPager mViewPager;
	private MFragmentPagerAdapter adapter;

	private int currIndex = 0;
	private FragmentManager fragmentManager;

	/**
	 * Scroll position set through the public setters and reapplied to a page's list when that page
	 * is selected.
	 */
	public int offSetY;
	private int ListViewPosition = 0;
	public int listPos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.work_new_detail);

		txtTitle = (TextView) findViewById(R.id.txtTitle);
		btnRefresh = (ImageButton) findViewById(R.id.btnRefresh);

		work_edit = (EditText) findViewById(R.id.work_edit);
		work_name = (RadioButton) findViewById(R.id.work_name);
		work_number = (RadioButton) findViewById(R.id.work_number);
		work_random = (RadioButton) findViewById(R.id.work_random);
		work_confirm = (ImageView) findViewById(R.id.work_confirm);

		btnBack = (ImageButton) RollcContactsNewActivity.this
				.findViewById(R.id.btnBack);

		btnRefresh.setOnClickListener(this);

		work_confirm.setOnClickListener(this);
		work_name.setOnClickListener(this);
		work_number.setOnClickListener(this);
		work_random.setOnClickListener(this);
		work_edit.addTextChangedListener(this);

		btnBack.setOnClickListener(this);

		studentListBackup = new ArrayList<RollcDetailNewCsvInfo>();
		studentListOriginal = new ArrayList<RollcDetailNewCsvInfo>();

		sCommand = "ui_show";
		sAction = "chat_addr_book_query";
		sParameter = "user_role=parent";

		request = new UIShowRequest();
		request.setCommand(sCommand);
		request.setAction(sAction);
		request.setParameter(sParameter);

		// 按返回键时清空编辑框
		work_edit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Clearing the text goes through the TextWatcher and so refills the list from the
				// backup. Returning false lets the back key still reach the activity.
				if (keyCode == KeyEvent.KEYCODE_BACK)
					work_edit.setText("");
				return false;
			}

		});

		// InitFragment must run first, because InitViewPager builds the adapter from its fragment
		// list and manager, and showCacheContent needs both the pager and the fragments.
		InitFragment();
		InitViewPager();
		showCacheContent();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// beforeTextChanged empties studentListOriginal, so this rebuilds the filtered list
		// from the backup on every edit instead of adding to it. An empty filter matches every
		// entry, because contains("") is true.
		for (int i = 0; i <= studentListBackup.size() - 1; i++) {
			// Case-sensitive substring match on either the name or the code; for example, "12"
			// keeps the code "2012".
			if (studentListBackup.get(i).getUser_name()
					.contains(s.toString())
					|| studentListBackup.get(i).getStu_code()
							.contains(s.toString())) {

				studentListOriginal.add(studentListBackup.get(i));

			}
		}

		Tools.printLog("afterTextChange:" + studentListOriginal.size());
		detailFragment.setloadData(studentListOriginal);
		timeFragment.setloadData(studentListOriginal);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:// 返回前一个 界面
			finish();
			break;

		// Refresh empties the shown list, deletes the request's cache entry and replaces any
		// running task with a new one.
		case R.id.btnRefresh:
			studentListOriginal.clear();
			SQLiteDBUtil.getInstance(RollcContactsNewActivity.this)
					.delRequestCache(request);
			if ((loadingTask != null)
					&& (loadingTask.getStatus() == AsyncTask.Status.RUNNING)) {
				// cancel(false) does not interrupt the thread; the old task stops at its next
				// isCancelled check, and onPostExecute is skipped for it.
				loadingTask.cancel(false);
			}
			loadingTask = new LoadingTask();
			loadingTask.execute();
			break;

		// Restores the load order by copying the whole backup into the shown list.
		case R.id.work_name: {
			if (studentListOriginal.size() >= 1) {
				studentListOriginal.clear();
			}

			for (int i = 0; i <= studentListBackup.size() - 1; i++) {
				studentListOriginal.add(studentListBackup.get(i));
			}

			detailFragment.setloadData(studentListOriginal);
			timeFragment.setloadData(studentListOriginal);
		}
			break;
		case R.id.work_number: {

			if (studentListOriginal.size() >= 1) {
				studentListOriginal.clear();
			}

			// One slot per backup entry, so the sort sees every code, including placeholders.
			String[] number_array = new String[studentListBackup.size()];

			for (int i = 0; i < studentListBackup.size(); i++) {
				if (studentListBackup.get(i).getStu_code()
						.equals("")) {
					// 如果有为空，就执行此代码
					studentListOriginal.add(studentListBackup.get(i));
					// An empty code has already been placed at the front. The placeholder keeps
					// this slot non-null, because the comparator calls matches on both values and
					// a null entry would throw there.
					number_array[i] = "null";
				} else {
					// 如果不为空，就执行此代码
					number_array[i] = studentListBackup.get(i)
							.getStu_code();
				}
			}

			// 想要按序号排列，首先要将序号按照数组进行排列，才能实现顺序排列

			// Codes of digits compare as numbers, so 2 comes before 10, and go before other codes,
			// which compare as text.
			Arrays.sort(number_array, new Comparator<String>() {
				@Override
				public int compare(String a, String b) {
					boolean bNumberA = a.matches("\\d+");
					boolean bNumberB = b.matches("\\d+");
					if (bNumberA && bNumberB) {
						// BigInteger also handles codes too long for int or long. For example,
						// codes "10", "2", "A" and "" become the array 2, 10, A, null, and the
						// list shows the empty-code entry, then 2, 10 and A.
						return new BigInteger(a).compareTo(new BigInteger(b));
					}
					return bNumberA != bNumberB ? (bNumberA ? -1 : 1) : a.compareTo(b);
				}
			});

			// For each sorted code in turn, appends every backup entry with that code, so the
			// shown list follows the sorted array.
			for (int j = 0; j < studentListBackup.size(); j++) {
				for (int k = 0; k < studentListBackup.size(); k++) {
					if (number_array[j].equals(studentListBackup.get(k)
							.getStu_code())) {
						studentListOriginal.add(studentListBackup
								.get(k));
					}
				}
			}

			detailFragment.setloadData(studentListOriginal);
			timeFragment.setloadData(studentListOriginal);
		}
			break;
		case R.id.work_random: {

			// 利用随机数进行排列,首先要获取随机数的一维数组
			int randomArray[] = RandomUtil.changePosition(studentListBackup
					.size());

			// 一定一定记住，每次重新加载Adapter之前的数据清空操作，才能重新加载数据。
			if (studentListOriginal.size() >= 1) {
				studentListOriginal.clear();
			}

			for (int i = 0; i < randomArray.length; i++) {
				studentListOriginal.add(studentListBackup
						.get(randomArray[i]));
			}

			detailFragment.setloadData(studentListOriginal);
			timeFragment.setloadData(studentListOriginal);

		}
			break;
		case R.id.work_confirm: {
			// The static field is pointed at this list object, and finish, called next, refills
			// that same object from the backup before the screen closes.
			RollcMultipleDetailsNewActivity.studentListOriginal = studentListOriginal;
			RollcContactsNewActivity.this.finish();
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

		// Runs before every edit, including the setText("") from the back key.
		studentListOriginal.clear();

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public void setData(ArrayList<RollcDetailNewCsvInfo> data) {
		// The field gets a copy: data is the list the fragments show, and setloadData clears that
		// list before it copies from the one it is given.
		studentListOriginal = new ArrayList<RollcDetailNewCsvInfo>(data);
		Tools.printLog("传回的数据大小:" + studentListOriginal.size());
	}

	/** 加载缓存或网络中的数据内容 */
	private void showCacheContent() {
		// 查询缓存中是否存在未过期的请求参数
		if (SQLiteDBUtil.getInstance(RollcContactsNewActivity.this)
				.requestAlreadyCache(request, false, false)) {
			// 获取到文件路径
			sGeneralPath = SQLiteDBUtil.getInstance(
					RollcContactsNewActivity.this).getGeneralPath(request);
			sTemplateAttrPath = SQLiteDBUtil.getInstance(
					RollcContactsNewActivity.this)
					.getTemplateAttrPath(request);
			sTemplateDataPath = SQLiteDBUtil.getInstance(
					RollcContactsNewActivity.this)
					.getTemplateDataPath(request);
			// 判断实际缓存文件是否存在
			if (NorbemexFileUtil.fileIsExists(sGeneralPath)
					&& NorbemexFileUtil.fileIsExists(sTemplateAttrPath)
					&& (!sTemplateDataPath.equals(""))
					&& NorbemexFileUtil.fileListIsExists(sTemplateDataPath
							.split("\\|"))) {
				// Cached files are shown at once, without waiting for the task.
				generalList = NorbemexFileUtil.readGeneraCsv(sGeneralPath);
				templateAttrList = NorbemexFileUtil
						.readTemplateAttrCsv(sTemplateAttrPath);

				// split drops trailing empty strings, so a value made only of separators yields no
				// elements; this check guards the [0] read below.
				if (sTemplateDataPath.split("\\|").length > 0) {
					studentListOriginal = NorbemexFileUtil
							.readRollcContactsNewInfo(sTemplateDataPath
									.split("\\|")[0]);
				}
				loadGeneralInfo();
				loadTemplateAttrInfo();
				// The pages' lists exist only once the pager has laid them out.
				mViewPager.post(new Runnable() {
					@Override
					public void run() {
						loadContactDataInfo();
					}
				});
			}
		}

		// The task always starts, even after cached data has been shown. It checks the cache on
		// its own with a different requestAlreadyCache flag and replaces the shown list with its
		// result.
		loadingTask = new LoadingTask();
		loadingTask.execute();
	}

	/** 加载数据内容 */
	private class LoadingTask extends AsyncTask<Object, Object, Boolean> {
		// The list read in the background. It becomes studentListOriginal on the UI thread,
		// where the filter and the sorts change that list.
		private ArrayList<RollcDetailNewCsvInfo> loadedList;

		@Override
		protected void onPreExecute() {
			// Disables refresh and swaps its background for the loading animation until
			// onPostExecute or onCancelled restores it.
			if (!isCancelled()) {
				// 开始动画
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

			// 初始化请求变量
			bCacheFile = false;
			bDownloadResult = false;

			// Re-applies the request fields before the cache check, because the cache is keyed on
			// this request.
			request.setCommand(sCommand);
			request.setAction(sAction);
			request.setParameter(sParameter);

			// 判断是否有未缓存或缓存过期的请求
			if (!SQLiteDBUtil.getInstance(RollcContactsNewActivity.this)
					.requestAlreadyCache(request, false, true)) {
				sResponse = "";

				// 发送到服务端
				String sServiceUrl = NetworkUtil.getServiceUrl(
						RollcContactsNewActivity.this, request.getTransCode(),
						request.getAction());
				// With no service URL, sResponse stays empty and is parsed as it is.
				if (!sServiceUrl.equals("")) {
					sResponse = NetworkUtil.getPostResponse(
							RollcContactsNewActivity.this, sServiceUrl,
							request.toXMLString(RollcContactsNewActivity.this));

					BaseResponse baseRresponse = XMLHandlerUtil
							.getBaseResponse(sResponse);
					// A non-empty redirect URL is saved for this trans code and action, and the
					// request is posted once more to it; only one redirect is followed.
					if ((baseRresponse != null)
							&& (!baseRresponse.getRedirectUrl().equals(""))) {
						sServiceUrl = baseRresponse.getRedirectUrl();

						NetworkUtil.setServiceUrl(
								RollcContactsNewActivity.this,
								request.getTransCode(), request.getAction(),
								sServiceUrl);
						sResponse = NetworkUtil
								.getPostResponse(
										RollcContactsNewActivity.this,
										sServiceUrl,
										request.toXMLString(RollcContactsNewActivity.this));
					}
				}

				if (isCancelled()) {
					return false;
				}
				// Kept in the field because downloadCsvFile reads the CSV addresses from response.
				response = XMLHandlerUtil.getUIShowResponse(sResponse);

				if ((response != null)
						&& (!response.getGeneralCsv().equals(""))) {
					bDownloadResult = downloadCsvFile();
				}
			} else {

				// 获取缓存在本地的文件路径
				if (isCancelled()) {
					return false;
				}
				sGeneralPath = SQLiteDBUtil.getInstance(
						RollcContactsNewActivity.this).getGeneralPath(request);
				sTemplateAttrPath = SQLiteDBUtil.getInstance(
						RollcContactsNewActivity.this).getTemplateAttrPath(
						request);
				sTemplateDataPath = SQLiteDBUtil.getInstance(
						RollcContactsNewActivity.this).getTemplateDataPath(
						request);

				// 判断缓存文件是否存在
				if (NorbemexFileUtil.fileIsExists(sGeneralPath)
						&& NorbemexFileUtil.fileIsExists(sTemplateAttrPath)
						&& (!sTemplateDataPath.equals(""))
						&& NorbemexFileUtil
								.fileListIsExists(sTemplateDataPath
										.split("\\|"))) {
					// The cache entry and every file it names exist, so no download is needed.
					// bCacheFile stops loadGeneralInfo from registering a new duration for the
					// cached data.
					bDownloadResult = true;
					bCacheFile = true;
				} else {
					// 文件不存在的情况下获取失败重新访问接口
					SQLiteDBUtil.getInstance(RollcContactsNewActivity.this)
							.delRequestCache(request);

					// A cache entry whose files are missing is deleted, and the same server
					// exchange as the first branch follows.
					sResponse = "";

					// 发送到服务端
					String sServiceUrl = NetworkUtil.getServiceUrl(
							RollcContactsNewActivity.this,
							request.getTransCode(), request.getAction());
					if (!sServiceUrl.equals("")) {
						sResponse = NetworkUtil
								.getPostResponse(
										RollcContactsNewActivity.this,
										sServiceUrl,
										request.toXMLString(RollcContactsNewActivity.this));

						BaseResponse baseRresponse = XMLHandlerUtil
								.getBaseResponse(sResponse);
						if ((baseRresponse != null)
								&& (!baseRresponse.getRedirectUrl().equals(""))) {
							sServiceUrl = baseRresponse.getRedirectUrl();

							NetworkUtil.setServiceUrl(
									RollcContactsNewActivity.this,
									request.getTransCode(),
									request.getAction(), sServiceUrl);
							sResponse = NetworkUtil
									.getPostResponse(
											RollcContactsNewActivity.this,
											sServiceUrl,
											request.toXMLString(RollcContactsNewActivity.this));
						}
					}

					if (isCancelled()) {
						return false;
					}
					response = XMLHandlerUtil.getUIShowResponse(sResponse);

					if ((response != null)
							&& (!response.getGeneralCsv().equals(""))) {
						bDownloadResult = downloadCsvFile();
					}
				}
			}

			if (isCancelled()) {
				return false;
			} else {
				if (bDownloadResult) {
					// The files are read here on the background thread, so the UI thread only
					// applies the results.
					generalList = NorbemexFileUtil
							.readGeneraCsv(sGeneralPath);
					templateAttrList = NorbemexFileUtil
							.readTemplateAttrCsv(sTemplateAttrPath);

					if (sTemplateDataPath.split("\\|").length > 0) {
						Tools.printLog(sTemplateDataPath.split("\\|")[0]);
						// Stored in loadedList rather than the shown list, which the UI thread may
						// still be filtering or reordering.
						loadedList = NorbemexFileUtil
								.readRollcContactsNewInfo(sTemplateDataPath
										.split("\\|")[0]);
					}
				}
			}

			return bDownloadResult;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if (!isCancelled()) {
				if (adLoading != null) {
					// 停止动画
					adLoading.stop();
					adLoading = null;
					btnRefresh.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_refresh_selector));
					btnRefresh.setImageDrawable(getResources().getDrawable(
							R.drawable.btn_refresh));
					btnRefresh.setEnabled(true);
				}

				if (result) {
					// The field now points at a new list object; loadContactDataInfo pushes it to
					// both fragments.
					studentListOriginal = loadedList;
					loadGeneralInfo();
					loadTemplateAttrInfo();
					loadContactDataInfo();
				} else {
					// 下载失败，显示提示信息
					Toast.makeText(
							RollcContactsNewActivity.this,
							Tools.getResString(R.string.work_everyday_activity_load_faile),
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		/**
		 * AsyncTask calls this instead of onPostExecute after a cancel, so the refresh button has
		 * to be restored here.
		 */
		@Override
		protected void onCancelled() {

			if (adLoading != null) {
				// 停止动画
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

	private boolean downloadCsvFile() {
		// One UUID names all the files of this download and identifies the cache entry added for
		// them.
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
		for (int i = 0; i < response.getTemplateDataCsvList().size(); i++) {
			// With two data CSVs the paths become cache path + template_data_<uid>1.csv and
			// template_data_<uid>2.csv, joined by '|'. The index is appended straight after the
			// UUID.
			sTemplateDataFileNames[i] = "template_data_" + sUID + (i + 1)
					+ ".csv";
			sTemplateDataPath += (ConstantUtil.getUiShowCsvCachePath(this) + sTemplateDataFileNames[i]);
			if (i < response.getTemplateDataCsvList().size() - 1) {
				sTemplateDataPath += "|";
			}
		}

		boolean bGeneralResult, bTemplateAttrResult, bTemplateDataResult;

		bGeneralResult = NetworkUtil.downloadFile(this,
				response.getGeneralCsv(),
				ConstantUtil.getUiShowCsvCachePath(this), sGeneralFileName);
		bTemplateAttrResult = NetworkUtil.downloadFile(this,
				response.getTemplateAttrCsv(),
				ConstantUtil.getUiShowCsvCachePath(this), sTemplateAttrFileName);
		bTemplateDataResult = true;
		for (int i = 0; i < response.getTemplateDataCsvList().size(); i++) {
			if (!NetworkUtil.downloadFile(this, response
					.getTemplateDataCsvList().get(i),
					ConstantUtil.getUiShowCsvCachePath(this),
					sTemplateDataFileNames[i])) {
				// Stops at the first failed data file; later files are not attempted.
				bTemplateDataResult = false;
				break;
			}
		}

		// 把获取到的内容存入缓存中
		SQLiteDBUtil.getInstance(RollcContactsNewActivity.this)
				.addRequestTemp(sUID, request, sGeneralPath, sTemplateAttrPath,
						sTemplateDataPath, DateTimeUtil.getNowTime(),
						nCacheDuration);

		// The cache entry above is added whatever these results are; the method reports success
		// only when all three kinds downloaded.
		return bGeneralResult && bTemplateAttrResult && bTemplateDataResult;
	}

	private void loadGeneralInfo() {
		// Default of 14 days counted in seconds (14 * 24 * 60 * 60 = 1209600), kept when the
		// general CSV gives no duration.
		nCacheDuration = 14 * 24 * 60 * 60;

		String sCacheDuration = "";
		String sDurationUnit = "";
		for (int i = 0; i < generalList.size(); i++) {
			GeneralCsvInfo info = generalList.get(i);

			// Keys are matched exactly as written; if a key appears more than once, the last row
			// wins.
			if (info.getKey().equals("缓存时长")) {
				sCacheDuration = info.getValue();
			} else if (info.getKey().equals("时长单位")) {
				sDurationUnit = info.getValue();
			}
		}
		if (!sCacheDuration.equals("") && !bCacheFile) {
			// parseInt throws on a value that is not an integer. Only the unit "天" is converted,
			// so "7" with that unit gives 604800; any other unit keeps the number unchanged.
			nCacheDuration = Integer.parseInt(sCacheDuration);
			if (sDurationUnit.equals("天"))
				nCacheDuration = nCacheDuration * 24 * 60 * 60;

			// Marks the duration as applied, so later calls in the same run skip this block.
			bCacheFile = true;

			SQLiteDBUtil.getInstance(RollcContactsNewActivity.this)
					.cacheRequestTemp(request, nCacheDuration);
		}
	}

	private void loadTemplateAttrInfo() {

		for (int i = 0; i < templateAttrList.size(); i++) {
			TemplateAttrCsvInfo info = templateAttrList.get(i);

			// The last row with this key sets the title.
			if (info.getKey().equals("标题")) {
				txtTitle.setText(info.getValue());
			}
		}
	}

	private void loadContactDataInfo() {
		// Entries already held by RollcMultipleDetailsNewActivity replace loaded entries with the
		// same user name, so that screen's versions are shown instead of the fresh ones.
		if (RollcMultipleDetailsNewActivity.studentListOriginal.size() > 0) {
			for (int i = 0; i < studentListOriginal.size(); i++) {
				for (int j = 0; j < RollcMultipleDetailsNewActivity.studentListOriginal
						.size(); j++) {

					if (studentListOriginal
							.get(i)
							.getUser_name()
							.equals(RollcMultipleDetailsNewActivity.studentListOriginal
									.get(j).getUser_name())) {
						studentListOriginal
								.set(i,
										RollcMultipleDetailsNewActivity.studentListOriginal
												.get(j));
					}
				}

			}
		}
		// The backup is rebuilt from the merged list, so filters and reorders start from the
		// merged entries.
		studentListBackup.clear();

		for (int i = 0; i < studentListOriginal.size(); i++) {
			studentListBackup.add(studentListOriginal.get(i));
		}

		// Both pages get the new data: the time page's list must be told too, or it stays empty.
		detailFragment.setloadData(studentListOriginal);
		timeFragment.setloadData(studentListOriginal);

		// Stores the loaded entry count under "Student_Num".
		SharedPreferencesUtil.putInt(
				RollcContactsNewActivity.this.getApplicationContext(),
				"Student_Num", studentListOriginal.size());

		// setChecked does not fire the OnClickListener, so the name order is only marked, not
		// rebuilt.
		work_name.setChecked(true);

	}

	@Override
	public void finish() {
		// Whether the screen is left through back or through confirm, the shown list is refilled
		// with every backup entry in backup order and then shared through the static field.
		if (studentListOriginal != null) {
			if (studentListOriginal.size() >= 1) {
				studentListOriginal.clear();
			}

			for (int i = 0; i <= studentListBackup.size() - 1; i++) {
				studentListOriginal.add(studentListBackup.get(i));
			}
			RollcMultipleDetailsNewActivity.studentListOriginal = studentListOriginal;
			// Result code 1 is set only when the list exists.
			setResult(1);
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Cancelling keeps onPostExecute from touching views after the activity is gone.
		if ((loadingTask != null)
				&& (loadingTask.getStatus() == AsyncTask.Status.RUNNING)) {
			loadingTask.cancel(false);
		}

		super.onDestroy();
	}

	private void InitFragment() {
		fragmentArrayList = new ArrayList<Fragment>();

		// The fragments receive the list object held at this moment. Later reassignments of the
		// field do not reach them, so every change is pushed with setloadData. A re-created screen
		// keeps the pages the system restored under the pager's tags, since those are the ones shown.
		detailFragment = (RollcDetailFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":0");
		if (detailFragment == null) {
			detailFragment = new RollcDetailFragment(studentListOriginal);
		}
		fragmentArrayList.add(detailFragment);
		timeFragment = (RollcDetailTimeFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":1");
		if (timeFragment == null) {
			timeFragment = new RollcDetailTimeFragment(studentListOriginal);
		}
		fragmentArrayList.add(timeFragment);

		// Stored for InitViewPager, which passes it to the adapter.
		fragmentManager = getSupportFragmentManager();
	}

	private void InitViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.vPager);
		adapter = new MFragmentPagerAdapter(fragmentManager, fragmentArrayList);
		mViewPager.setAdapter(adapter);
		// 设置缓存的页数
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageSelected(int pageNumber) {

			// 切换页面时保持列表滚动位置
			switch (pageNumber) {
			case 0:
				// Applies the same position and offset to whichever page becomes visible, so both
				// pages stay scrolled alike.
				detailFragment.getListView().setSelectionFromTop(listPos, offSetY);

				break;
			case 1:
				timeFragment.getListView().setSelectionFromTop(listPos, offSetY);
				break;

			}

			// Records the page just selected.
			currIndex = pageNumber;
		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		public void onPageScrollStateChanged(int changeState) {

		}

	}

	/**
	 * Public setter for the offset that setSelectionFromTop reapplies on a page change.
	 */
	public void setOffSetY(int offset) {
		offSetY = offset;
	}

	/**
	 * Public setter for the list position that setSelectionFromTop reapplies on a page change.
	 */
	public void setListPos(int listPos) {
		this.listPos = listPos;
	}

}
