/*
 * Shows the school-wide photo album feed. A header holds the cover image, the signed-in teacher's
 * head icon, name and praise text, and below it a pull-to-refresh list of album posts with their
 * photos, praises and comments. On create it paints whatever the SQLite cache holds and starts
 * ShowAlbumTask only when that cache has expired; the task's result files are parsed into
 * albumInfoList, albumPhotoList and albumCommentList, template attributes then update the header,
 * the paging requests and the cache, and AlbumCsvFileUtil merges the rows into appItemList for
 * AlbumAdapter. Pulling down runs the task with requestDragAfter and pulling up with
 * requestDragBefore, with insertHead and insertAfter set just before and cleared once the rows are
 * merged. Deleting an album, sending a comment and deleting a comment each run their own request
 * and, on success, rerun ShowAlbumTask with mRequest and set a SharedPreferences flag for the self
 * album screen.
 */
package com.norbemex.wisdom.teaching.classalbum.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norbemex.wisdom.teaching.classalbum.listener.ChooseCommentTypeClickListener;
import com.norbemex.wisdom.teaching.classalbum.listener.ImageGridClickListener;
import com.norbemex.wisdom.teaching.classalbum.pictureutil.ImageBucketActivity;
import com.norbemex.wisdom.teaching.classalbum.ranking.FriendRanking;
import com.norbemex.wisdom.teaching.classalbum.task.BaseRequestTask;
import com.norbemex.wisdom.teaching.message.info.CacheAlbumCommentInfo;
import com.norbemex.wisdom.teaching.message.info.CacheAlbumListInfo;
import com.norbemex.wisdom.teaching.message.info.CacheAlbumPhotoInfo;
import com.norbemex.wisdom.teaching.message.info.CacheListCsvInfo;
import com.norbemex.wisdom.teaching.message.info.TemplateAttrCsvInfo;
import com.norbemex.wisdom.teaching.message.request.CreateAlbumCommentRequest;
import com.norbemex.wisdom.teaching.message.request.DeleteAlbumCommentRequest;
import com.norbemex.wisdom.teaching.message.request.DeleteAlbumRequest;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;
import com.norbemex.wisdom.teaching.message.response.BaseResponse;
import com.norbemex.wisdom.teaching.util.ActivityUtil;
import com.norbemex.wisdom.teaching.util.AlbumCsvFileUtil;
import com.norbemex.wisdom.teaching.util.BaseCsvFileUtil;
import com.norbemex.wisdom.teaching.util.ConstantUtil;
import com.norbemex.wisdom.teaching.util.DateTimeUtil;
import com.norbemex.wisdom.teaching.util.DeviceUtil;
import com.norbemex.wisdom.teaching.util.DialogUtil;
import com.norbemex.wisdom.teaching.util.NetworkUtil;
import com.norbemex.wisdom.teaching.util.SQLiteDBUtil;
import com.norbemex.wisdom.teaching.util.SharedPreferencesUtil;
import com.norbemex.wisdom.teaching.util.NorbemexAppUtil;
import com.norbemex.wisdom.teaching.util.NorbemexEnumUtil;
import com.norbemex.wisdom.teaching.util.NorbemexFileUtil;
import com.norbemex.wisdom.teaching.util.ViewHolder;
import com.norbemex.wisdom.teaching.util.XMLHandlerUtil;
import com.norbemex.wisdom.teaching.widget.ImageDownloader;
import com.norbemex.wisdom.teaching.widget.NorbemexRefreshListView;
import com.norbemex.xuri.wisdom.teaching.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

/**
 * Serves as the list's refresh listener and as the download listener for the header downloader;
 * its own onDownloadComplete only looks inside headView, while list rows are updated by
 * AlbumAdapter's listener.
 */
public class SchoolAlbumActivity extends Activity implements OnClickListener,
		NorbemexRefreshListView.OnRefreshListener, ImageDownloader.OnDownloadCompleteListener {

	// 控件
	private ImageButton btnBack; // 返回按钮
	/**
	 * Opens ImageBucketActivity with request code ADD_PHOTO.
	 */
	private ImageButton btnAddPhoto; // 添加照片按钮
	/**
	 * Public together with edtComment and lyComment, so listeners outside this class can show or
	 * hide the comment bar.
	 */
	public Button btnSendComment; // 发送评论或者点赞按钮

	private NorbemexRefreshListView albumListView; // listViewo列表
	private AlbumAdapter albumAdapter; // listView适配器

	private View headView; // headView的布局
	private ImageView mAlbumCover; // 学校封面图片
	private ImageView mUserHeadIcon; // 老师头像
	private TextView mUserName; // 老师的姓名
	private LinearLayout lyToRanking; // 老师点赞排名的布局
	private TextView txtToRanking; // 老师点赞排名，在TextView里显示
	public EditText edtComment; // 评论输入框
	public LinearLayout lyComment; // 布局

	/**
	 * Base listing request (action jxt_cphoto_album_list, view_type=school); used for the first
	 * load and for every full reload after a post, comment or praise changes.
	 */
	private UIShowRequest mRequest;

	private TextView txtUserRanking; // 老师被赞次数排名
	/**
	 * Paging requests for pull-up and pull-down. They are filled from the cached list row in
	 * showCacheContent or from drag_* template attributes, and are reset to the base listing when
	 * they carry no parameter.
	 */
	private UIShowRequest requestDragBefore;
	private UIShowRequest requestDragAfter;

	private ImageDownloader mImageDownloader;
	/**
	 * One map per post, read by AlbumAdapter through keys such as photoInfos, commentInfos,
	 * can_be_del and photoalbum_uid. The adapter keeps the list object passed at construction, and
	 * this field is reassigned from AlbumCsvFileUtil.loadAlbumInfo's return value, so the adapter
	 * sees new rows only while that call returns the same list it was given.
	 */
	private ArrayList<HashMap<String, Object>> appItemList;
	private ArrayList<TemplateAttrCsvInfo> templateAttrList;
	/**
	 * Rows from the latest response files or from the cache; the album delete path also scans them
	 * to decide which image cache entries to drop.
	 */
	public ArrayList<CacheAlbumListInfo> albumInfoList;
	public ArrayList<CacheAlbumPhotoInfo> albumPhotoList;
	public ArrayList<CacheAlbumCommentInfo> albumCommentList;
	private DialogUtil.ConfirmDialog albumDialog;
	private DialogUtil.LoadingDialog loadingDialog;

	/**
	 * Each slot keeps the latest task instance so it can be cancelled before a replacement starts
	 * and again in onDestroy.
	 */
	private ShowAlbumTask showAlbumTask;
	private DelCommentTask delCommentTask;
	private SendCommentTask sendCommentTask;

	private String sHeadIconPath;

	// 缓存数据时需要使用的变量
	private String sBlockId = "SCHOOL_ALBUM";
	/**
	 * Id of the cached list row for this block; updateCacheListInfo returns the id to keep using,
	 * and a refresh_all response clears it.
	 */
	private String sListUid = "";
	/**
	 * Set by DownloadHeadIconTask and passed to addAlbumCoverCache; it stays null when no head
	 * icon download has run in this activity.
	 */
	private String mHeadIconCachePath;
	/**
	 * True only while ShowAlbumTask calls loadTemplateAttrInfo, so the cache is written only from
	 * a fresh server response and never while painting cached data.
	 */
	private boolean bRefreshCache;
	/**
	 * Cache lifetime in seconds, taken from the general info of the last response and added to the
	 * current time to get the cache expiry.
	 */
	private int nCacheDuration;

	/**
	 * Set by the refresh callbacks; while either is set the loading dialog stays hidden and the
	 * finished task ends the matching refresh animation.
	 */
	private boolean bHeadRefresh;
	private boolean bFootRefresh;
	// 刷新数据
	private boolean bAutoRefreshAll;
	/**
	 * Passed to AlbumCsvFileUtil.loadAlbumInfo and to the cache item update to say where new rows
	 * belong; both stay false for a plain load from mRequest.
	 */
	private boolean insertHead;
	private boolean insertAfter;
	// 启动照相命令的常量定义
	private final int VIEW_PHOTO = 0;
	/**
	 * Request codes for startActivityForResult; VIEW_PHOTO is also handed to every
	 * ImageGridClickListener.
	 */
	private final int ADD_PHOTO = 1;
	/**
	 * Its result is checked for bDelClassAlbumCache to decide on a reload.
	 */
	private final int SKIP_TO_SELFALBUM = 2;
	/**
	 * Preferences named by ConstantUtil; they hold the cached head icon path and the flags the
	 * self album screen reads.
	 */
	private SharedPreferences setting;

	/**
	 * Both are written to the cached list row, so showCacheContent can restore the header praise
	 * text without a request.
	 */
	private String sPraiseCount = ""; // 班级相册时，老师被赞的次数
	private String sPraiseRanking = ""; // 学校相册时，老师获赞次数的排名

	// 注册广播接收器
	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
		// Reacts to a finished photo upload. With an empty list there is nothing to merge new rows
		// into, so a full load with mRequest runs; otherwise the list view's own head refresh is
		// started.
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("注册广播监听器");
			if (intent.getAction().equals("Send_Photo_Success")) {
				if (appItemList.isEmpty()) {
					if (showAlbumTask != null
							&& showAlbumTask.getStatus() == Status.RUNNING) {
						showAlbumTask.cancel(true);
					}

					showAlbumTask = new ShowAlbumTask(SchoolAlbumActivity.this,
							mRequest);
					showAlbumTask.execute();
				} else {
					albumListView.headRefreshing();
				}

				// 修改标志，当老师从班级相册中再次进入个人相册时刷新数据
				Editor editor = setting.edit();
				editor.putBoolean("HEAD_REFRESH_SELF_ALBUM", true);
				editor.commit();
			}
		}
	};

	/**
	 * The receiver registered here is unregistered in onDestroy, and the activity is added to the
	 * ActivityUtil stack here and removed in finish. showCacheContent runs last because it needs
	 * the adapter, the downloader, the requests and the header views already in place.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 将Activity添加到Activity栈中
		ActivityUtil.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_album);

		loadingDialog = new DialogUtil.LoadingDialog(this);

		// 注册广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction("Send_Photo_Success");
		// 注册广播
		registerReceiver(myBroadcastReceiver, filter);

		// 初始化控件
		edtComment = (EditText) findViewById(R.id.edt_comment);
		lyComment = (LinearLayout) findViewById(R.id.ly_comment);
		btnSendComment = (Button) findViewById(R.id.btn_sentComment);

		albumListView = (NorbemexRefreshListView) findViewById(R.id.albumListView);
		albumListView.setOnRefreshListener(this);
		// Returns false so the list still scrolls and delivers item clicks after the comment bar
		// is hidden.
		albumListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 如果编辑框是可视的，那么点击屏幕的其它地方，将弹出的键盘隐藏，编辑框也隐藏
				if (edtComment.getVisibility() == View.VISIBLE) {
					lyComment.setVisibility(View.GONE);
					edtComment.setVisibility(View.GONE);
					btnSendComment.setVisibility(View.GONE);
					InputMethodManager im = (InputMethodManager) getBaseContext()
							.getSystemService(
									Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(lyComment.getWindowToken(), 0);
				}
				return false;
			}
		});

		headView = View.inflate(this, R.layout.album_school_cover, null);
		mAlbumCover = (ImageView) headView.findViewById(R.id.cover);
		// The cover fills the screen width at half that height; a 1080 px wide screen gives a 1080
		// x 540 cover.
		RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(
				DeviceUtil.getScreenWidth(getBaseContext()),
				DeviceUtil.getScreenWidth(getBaseContext()) / 2);
		mAlbumCover.setLayoutParams(coverParams);

		mUserHeadIcon = (ImageView) headView.findViewById(R.id.userHeadIcon);
		RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(
				NorbemexAppUtil.dpTopx(getBaseContext(), 80),
				NorbemexAppUtil.dpTopx(getBaseContext(), 80));
		// The head icon is 80 dp square. A left margin of screen width minus 95 dp puts its right
		// edge 15 dp from the screen's right side, and a top margin of half the width minus 40 dp
		// centres it on the cover's bottom edge.
		headParams.setMargins(
				DeviceUtil.getScreenWidth(getBaseContext())
						- NorbemexAppUtil.dpTopx(getBaseContext(), 95),
				(DeviceUtil.getScreenWidth(getBaseContext()) / 2)
						- NorbemexAppUtil.dpTopx(getBaseContext(), 40), 0, 0);
		mUserHeadIcon.setLayoutParams(headParams);
		mUserHeadIcon.setScaleType(ImageView.ScaleType.FIT_XY);

		setting = getSharedPreferences(
				ConstantUtil.getSharedPreferencesName(SchoolAlbumActivity.this),
				Context.MODE_PRIVATE);
		sHeadIconPath = setting.getString("USER_LOGIN_HEAD_ICON_PATH", "");
		// Drawable.createFromPath yields null when the stored path does not decode, and the icon
		// then keeps its layout image.
		Drawable drawable = Drawable.createFromPath(sHeadIconPath);
		if (drawable != null) {
			mUserHeadIcon.setImageDrawable(drawable);
		}

		mUserName = (TextView) headView.findViewById(R.id.userName);
		RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) mUserName
				.getLayoutParams();
		nameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Aligned to the parent's right with a 105 dp right margin, the name sits just left of the
		// head icon, which spans 15 dp to 95 dp from the right edge; its top margin is half the
		// screen width minus 30 dp.
		nameParams.setMargins(
				0,
				(DeviceUtil.getScreenWidth(getBaseContext()) / 2)
						- NorbemexAppUtil.dpTopx(getBaseContext(), 30),
				NorbemexAppUtil.dpTopx(getBaseContext(), 105), 0);
		mUserName.setLayoutParams(nameParams);

		mUserHeadIcon.setOnClickListener(this);

		// The header is added before setAdapter, which older ListView versions require.
		albumListView.addHeaderView(headView);

		// 老师点赞的次数和本校老师获赞次数的排名
		txtUserRanking = (TextView) headView.findViewById(R.id.txtUserRanking);
		txtToRanking = (TextView) headView.findViewById(R.id.txtToRanking);

		lyToRanking = (LinearLayout) headView.findViewById(R.id.lyToRanking);
		lyToRanking.setOnClickListener(this);

		btnAddPhoto = (ImageButton) findViewById(R.id.btnAddPhoto);
		btnAddPhoto.setOnClickListener(this);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		appItemList = new ArrayList<HashMap<String, Object>>();
		// The adapter receives the same list object that appItemList refers to at this point.
		albumAdapter = new AlbumAdapter(appItemList,
				SchoolAlbumActivity.this.getBaseContext());
		albumListView.setAdapter(albumAdapter);

		mImageDownloader = new ImageDownloader(getBaseContext());
		mImageDownloader.setOnDownloadCompleteListener(this);

		mRequest = new UIShowRequest();
		mRequest.setAction("jxt_cphoto_album_list");
		mRequest.setParameter("view_type=" + "school");

		requestDragBefore = new UIShowRequest();
		requestDragAfter = new UIShowRequest();

		// The dialog's cancel button is routed to this activity's onClick under btnCancel; each
		// delete flow sets its own OK listener just before use.
		albumDialog = new DialogUtil.ConfirmDialog(this);
		albumDialog.setTitle("提示");
		albumDialog.setCancelClickListener(this);

		showCacheContent();
	}

	/**
	 * 显示缓存中的相册信息
	 */
	public void showCacheContent() {
		// Looks up the cached list row for this block; the final false is passed through
		// unchanged.
		CacheListCsvInfo listInfo = SQLiteDBUtil.getInstance(this)
				.getCacheListInfo(NorbemexEnumUtil.CacheListType.SchoolAlbum.toString(),
						sBlockId, false);
		// Without a cached row sListUid stays as initialised, nothing is painted, and only the
		// expiry check below decides whether to fetch.
		if (listInfo != null) {
			// 缓存的ListUid，用于继续更新缓存
			sListUid = listInfo.getListUid();
			// 加载模板数据文件
			SQLiteDBUtil.getInstance(SchoolAlbumActivity.this)
					.getTemplateAttrPath(mRequest);
			// 从缓存中读取相册信息
			albumInfoList = SQLiteDBUtil.getInstance(SchoolAlbumActivity.this)
					.getAlbumListCacheInfo(sListUid);
			// 从缓存中读取相册照片信息
			albumPhotoList = SQLiteDBUtil.getInstance(SchoolAlbumActivity.this)
					.getAlbumPhotoCacheInfo(sListUid);
			// 从缓存中读取相册评论信息
			albumCommentList = SQLiteDBUtil
					.getInstance(SchoolAlbumActivity.this)
					.getAlbumCommentCacheInfo(sListUid);
			// The paging requests and header are restored only when the cached list has at least
			// one album.
			if (albumInfoList != null && albumInfoList.size() > 0) {
				// 实例化cmd和action请求
				requestDragBefore.setCommand(listInfo.getDragBeforeCommand());
				requestDragBefore.setAction(listInfo.getDragBeforeAction());
				requestDragBefore
						.setParameter(listInfo.getDragBeforeParameter());

				requestDragAfter.setCommand(listInfo.getDragAfterCommand());
				requestDragAfter.setAction(listInfo.getDragAfterAction());
				requestDragAfter.setParameter(listInfo.getDragAfterParameter());

				// The praise text was cached in the form the template sent, so it is rendered as
				// HTML here as in loadTemplateAttrInfo.
				txtUserRanking.setText(Html.fromHtml(listInfo.getPraiseCount()));

				// 将缓存的信息在界面中显示
				appItemList = AlbumCsvFileUtil.loadAlbumInfo(albumInfoList,
						albumPhotoList, albumCommentList, appItemList,
						insertHead, insertAfter);

				// 在界面上显示老师姓名和封面图片缓存地址
				HashMap<String, String> albumCoverCache = SQLiteDBUtil
						.getInstance(SchoolAlbumActivity.this)
						.getAlbumCoverCache();
				// The cover map holds what addAlbumCoverCache stored during the last server
				// refresh.
				mUserName.setText(albumCoverCache.get("userName"));
				String albumCover = albumCoverCache.get("albumCover");
				// The cover URL is set as the tag so onDownloadComplete can find this view when
				// the download finishes; a null drawable leaves a grey background meanwhile.
				mAlbumCover.setTag(albumCover);
				Drawable drawable = null;
				if (albumCover != null) {
					drawable = mImageDownloader.getImageDrawable(albumCover);
				}
				if (drawable == null) {
					mAlbumCover.setBackgroundColor(Color.GRAY);
				}
				mAlbumCover.setImageDrawable(drawable);
			}
		}

		// 判断上次更新到现在的时间是否已经超出缓存设置的时间，如果超出，需要进行自动刷新
		boolean isExpiredAlbumListCache = SQLiteDBUtil.getInstance(
				SchoolAlbumActivity.this)
				.isExpiredAlbumListCacheInfo(sListUid);
		// A fetch starts only after the cached expiry time has passed, so reopening the screen
		// within the cache duration makes no request.
		if (isExpiredAlbumListCache) {
			showAlbumTask = new ShowAlbumTask(SchoolAlbumActivity.this,
					mRequest);
			showAlbumTask.execute();
		}
	}

	/**
	 * 下载老师头像并缓存
	 */
	public class DownloadHeadIconTask extends AsyncTask<String, Object, Boolean> {
		/**
		 * Kept from the task argument so onPostExecute can record the URL against the local file.
		 */
		String sCacheUrl;

		@Override
		protected Boolean doInBackground(String... params) {
			sCacheUrl = params[0];
			String defaultImageCachePath = ConstantUtil
					.getHeadSavePath(SchoolAlbumActivity.this.getBaseContext());
			// A random UUID file name avoids overwriting an earlier head icon; the extension is
			// taken from the URL.
			String sFileName = "head_" + UUID.randomUUID().toString() + "."
					+ NorbemexFileUtil.getExtensionName(params[0]);
			mHeadIconCachePath = defaultImageCachePath + sFileName;
			boolean bDownloadResult = false;
			// 执行下载文件方法，最多下载3次
			int nTotalCount = 1;
			// Tries at most three times and returns the last attempt's result, so false means all
			// three failed.
			while (nTotalCount <= 3) {
				bDownloadResult = NetworkUtil.downloadFile(
						SchoolAlbumActivity.this.getBaseContext(), params[0],
						defaultImageCachePath, sFileName);
				if (bDownloadResult) {
					// 下载成功
					break;
				}
				nTotalCount++;
			}
			return bDownloadResult;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// On success the image cache maps the URL to the file, the header shows it, and the
			// path is stored in preferences so onCreate and later template loads reuse the file
			// instead of downloading again.
			if (!isCancelled()) {
				if (result) {
					// 缓存下载的头像
					SQLiteDBUtil
							.getInstance(SchoolAlbumActivity.this)
							.addImageCache(sCacheUrl, mHeadIconCachePath, null);

					mUserHeadIcon.setImageDrawable(Drawable
							.createFromPath(mHeadIconCachePath));

					Editor editor = setting.edit();
					editor.putString("USER_LOGIN_HEAD_ICON_PATH",
							mHeadIconCachePath);
					editor.commit();
				}
			}
		}

	}

	/**
	 * 显示学校封面信息，包括学校封面URL地址，老师的姓名，老师的头像
	 */
	public void loadTemplateAttrInfo() {
		// A single pass over key/value pairs in which each key sets its own target, so they can
		// arrive in any order and unknown keys are ignored; the refresh_all handling and the cache
		// write run after the loop and see the final values.
		String userName = "";
		String albumCover = "";
		for (int i = 0; i < templateAttrList.size(); i++) {
			TemplateAttrCsvInfo templateAttrCsvInfo = templateAttrList.get(i);
			String key = templateAttrCsvInfo.getKey();
			if (key.equals("current_user_name")) {
				userName = templateAttrCsvInfo.getValue();
				mUserName.setText(userName);
			}

			// The head icon is downloaded only when the stored path does not decode into a
			// drawable.
			if (key.equals("current_user_head_icon")) {
				sHeadIconPath = setting.getString("USER_LOGIN_HEAD_ICON_PATH",
						"");
				Drawable drawable = Drawable.createFromPath(sHeadIconPath);
				if (drawable != null) {
					mUserHeadIcon.setImageDrawable(drawable);
				} else {
					new DownloadHeadIconTask().execute(templateAttrCsvInfo.getValue());
				}
			}

			if (key.equals("photoalbum_title_img")) {
				albumCover = templateAttrCsvInfo.getValue();
				mAlbumCover.setTag(albumCover);
				Drawable drawable = mImageDownloader
						.getImageDrawable(albumCover);
				if (drawable == null) {
					mAlbumCover.setBackgroundColor(Color.GRAY);
				}
				mAlbumCover.setImageDrawable(drawable);
			}

			// Any value other than "Y" leaves the flag false.
			if (key.equals("refresh_all")) {
				if (templateAttrCsvInfo.getValue().equals("Y")) {
					bAutoRefreshAll = true;
				} else {
					bAutoRefreshAll = false;
				}
			}

			// These drag_* values are what the cache update below stores, and what
			// showCacheContent restores on the next launch.
			if (key.equals("drag_before_cmd")) {
				requestDragBefore.setCommand(templateAttrCsvInfo.getValue());
			}

			if (key.equals("drag_before_action")) {
				requestDragBefore.setAction(templateAttrCsvInfo.getValue());
			}

			if (key.equals("drag_before_action_parameter")) {
				requestDragBefore
						.setParameter(templateAttrCsvInfo.getValue());
			}

			if (key.equals("drag_after_cmd")) {
				requestDragAfter.setCommand(templateAttrCsvInfo.getValue());
			}

			if (key.equals("drag_after_action")) {
				requestDragAfter.setAction(templateAttrCsvInfo.getValue());
			}

			if (key.equals("drag_after_action_parameter")) {
				requestDragAfter
						.setParameter(templateAttrCsvInfo.getValue());
			}

			// Shown as HTML and also cached with the list row.
			if (key.equals("praise_rank_title")) {
				sPraiseCount = templateAttrCsvInfo.getValue();

				txtUserRanking.setText(Html.fromHtml(sPraiseCount));

			}
			if (key.equals("praise_rank_sub_title")) {
				// 获赞次数的排名
				sPraiseRanking = templateAttrCsvInfo.getValue();

			}
		}

		// 判断刷新所有相册标志，如果为N不需要刷新，如果为Y自动刷新所有，对应字段：refresh_all
		if (!"".equals(sListUid) && bAutoRefreshAll == true) {
			// 更新相应的缓存信息
			SQLiteDBUtil.getInstance(SchoolAlbumActivity.this)
					.delCacheListInfo(sListUid);
			SQLiteDBUtil.getInstance(SchoolAlbumActivity.this)
					.delAllAlbumListCache(sListUid);
			SQLiteDBUtil.getInstance(SchoolAlbumActivity.this)
					.delAlbumCoverCache();
			// The cache update below then gets an empty id, and clearing appItemList lets the rows
			// from this response replace the old ones when ShowAlbumTask merges them after this
			// method returns.
			sListUid = ""; // 将UID设成""
			appItemList.clear();
			bAutoRefreshAll = false;
		}

		// Runs only inside ShowAlbumTask's bRefreshCache window and needs albumInfoList set. The
		// expiry is now plus nCacheDuration seconds; with 300 the cache counts as fresh for five
		// minutes.
		if (bRefreshCache == true && albumInfoList.size() > 0) {
			// 计算出更新缓存的时间
			SQLiteDBUtil.getInstance(SchoolAlbumActivity.this)
					.addAlbumCoverCache(mHeadIconCachePath, userName,
							albumCover);
			String sCacheTime = DateTimeUtil.addSeconds(
					DateTimeUtil.getNowTime(), nCacheDuration);
			// The returned id is kept in sListUid and used for the item update on the next line
			// and for later refreshes.
			sListUid = SQLiteDBUtil
					.getInstance(SchoolAlbumActivity.this)
					.updateCacheListInfo(sListUid,
							NorbemexEnumUtil.CacheListType.SchoolAlbum.toString(), sBlockId,
							sCacheTime, requestDragAfter.getCommand(),
							requestDragAfter.getAction(),
							requestDragAfter.getParameter(),
							requestDragBefore.getCommand(),
							requestDragBefore.getAction(),
							requestDragBefore.getParameter(), sPraiseCount,
							sPraiseRanking);
			SQLiteDBUtil.getInstance(SchoolAlbumActivity.this)
					.updateCacheListItemInfoList(sListUid, albumInfoList,
							albumPhotoList, albumCommentList, insertAfter,
							insertHead);
		}
	}

	/**
	 * 请求后台返回相册信息
	 */
	public class ShowAlbumTask extends BaseRequestTask {

		/**
		 * The request this task was built with; loadGeneralInfo receives it together with the
		 * response data.
		 */
		UIShowRequest request;

		public ShowAlbumTask(Activity activity, UIShowRequest uiShowRequest) {
			super(activity, uiShowRequest);
			request = uiShowRequest;
		}

		@Override
		protected void onPreExecute() {
			// The blocking loading dialog appears only for a plain load; pull refreshes show the
			// list's own indicator instead.
			if (!isCancelled()) {
				if (!bHeadRefresh && !bFootRefresh) {
					loadingDialog.show();
				}
				super.onPreExecute();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return super.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The refresh flags are read before they are cleared, so the dialog is dismissed only
			// in the case where onPreExecute showed it.
			if (!isCancelled()) {
				if (!bHeadRefresh && !bFootRefresh) {
					loadingDialog.dismiss();
				}

				if (bFootRefresh) {
					bFootRefresh = false;
					albumListView.footRefreshFinish();
				}
				if (bHeadRefresh) {
					bHeadRefresh = false;
					albumListView.headRefreshFinish();
				}
				// generalList, bCacheFile, sTemplateDataPath, sTemplateAttrPath, response and
				// activity are inherited from BaseRequestTask.
				if (result) {
					// 获取缓存等信息
					nCacheDuration = BaseCsvFileUtil.loadGeneralInfo(
							generalList, bCacheFile, request, activity);

					// sTemplateDataPath holds up to three paths separated by '|': album list,
					// photos, comments. A value such as "a.csv|b.csv" fills albumInfoList and
					// albumPhotoList and leaves albumCommentList as it was.
					for (int i = 0; i < sTemplateDataPath.split("\\|").length; i++) {
						if (i == 0) { // 相册列表数据
							albumInfoList = NorbemexFileUtil
									.readAlbumListInfo(sTemplateDataPath
											.split("\\|")[0]);
						} else if (i == 1) { // 相册图片列表数据
							albumPhotoList = NorbemexFileUtil
									.readAlbumPhotoInfo(sTemplateDataPath
											.split("\\|")[1]);
						} else if (i == 2) { // 相册评论列表数据
							albumCommentList = NorbemexFileUtil
									.readAlbumCommentInfo(sTemplateDataPath
											.split("\\|")[2]);
						}
					}

					// 获取模版数据
					templateAttrList = NorbemexFileUtil
							.readTemplateAttrCsv(sTemplateAttrPath);

					// The flag brackets the call so the cache write inside loadTemplateAttrInfo
					// happens only here.
					if (templateAttrList != null) {
						bRefreshCache = true;
						loadTemplateAttrInfo();
						bRefreshCache = false;
					}

					// Merging happens after loadTemplateAttrInfo, so a refresh_all response has
					// already emptied appItemList and the new rows replace the old.
					appItemList = AlbumCsvFileUtil.loadAlbumInfo(
							albumInfoList, albumPhotoList, albumCommentList,
							appItemList, insertHead, insertAfter);

					// Cleared after each merge so a later plain load does not reuse a pull-refresh
					// placement.
					insertHead = false;
					insertAfter = false;

					// With no rows at all, the foot view is hidden so pull-up is not offered on an
					// empty list.
					if (appItemList.size() == 0) {
						albumListView.hideFootView();
                        albumAdapter.notifyDataSetChanged();
					} else {
						albumAdapter.notifyDataSetChanged();
					}

					// A pop message is shown even on success; a non-empty error code shows the
					// error string instead.
					if (response != null) {
						if (!response.getPopMsg().equals("")) {
							Toast.makeText(SchoolAlbumActivity.this,
									response.getPopMsg(), Toast.LENGTH_SHORT)
									.show();
						}
						if (!response.getErrorCode().equals("")) {
							Toast.makeText(SchoolAlbumActivity.this,
									response.getErrorString(), Toast.LENGTH_SHORT)
									.show();
							return;
						}

					}
				} else {
					// A false result means the request itself did not complete, and the list is
					// left as it was.
					Toast.makeText(
							SchoolAlbumActivity.this.getBaseContext(),
							"网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	/**
	 * 适配器
	 */
	public class AlbumAdapter extends BaseAdapter implements
			ImageDownloader.OnDownloadCompleteListener {
		private ArrayList<HashMap<String, Object>> dataList;
		private ImageDownloader imageDownloader;
		private Context context;
		/**
		 * length is 62% of the screen width and caps the longer side of a single photo; a 1080 px
		 * screen gives 669.
		 */
		private int screenWidth;
		private int length;

		/**
		 * getView fills these in again on every call. imgs4 looks up the same ids as imgs9 slots 0,
		 * 1, 3 and 4, so both arrays end up holding the same views there.
		 */
		ImageView[] imgs9 = new ImageView[9];
		ImageView[] imgs4 = new ImageView[4];

		int[] imageIds9 = new int[] { R.id.image1, R.id.image2, R.id.image3,
				R.id.image4, R.id.image5, R.id.image6, R.id.image7,
				R.id.image8, R.id.image9 };
		int[] imageIds4 = new int[] { R.id.image1, R.id.image2, R.id.image4,
				R.id.image5 };

		/**
		 * The adapter owns its own downloader and listens to it, so row images refresh separately
		 * from the header.
		 */
		public AlbumAdapter(ArrayList<HashMap<String, Object>> dataList,
				Context context) {
			this.dataList = dataList;
			this.context = context;
			imageDownloader = new ImageDownloader(SchoolAlbumActivity.this);
			imageDownloader.setOnDownloadCompleteListener(this);
			screenWidth = DeviceUtil.getScreenWidth(context);
			length = (int) (screenWidth * 0.62);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Always null, so callers read rows straight from dataList by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled rows still carry the previous post's state, so every view below is reset or
			// refilled on each call.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.album_listview_class_item, null);
			}

			// 自定义控件
			final RelativeLayout rlListViewItem = (RelativeLayout) ViewHolder
					.get(convertView, R.id.rl_listViewItem);

			final LinearLayout lyCommentAndPraise = (LinearLayout) ViewHolder
					.get(convertView, R.id.ly_comment_and_praise);

			// A fresh popup and popup view are made for each bind and shared by this row's comment
			// button, comment option and praise option.
			View popView = View.inflate(
					SchoolAlbumActivity.this.getBaseContext(),
					R.layout.album_choose_comment_type, null);

			final PopupWindow popWin = new PopupWindow(
					SchoolAlbumActivity.this);

			ImageButton btnCommemt = (ImageButton) ViewHolder.get(convertView,
					R.id.btn_comment);

			final LinearLayout lyCommentContainer = (LinearLayout) ViewHolder
					.get(convertView, R.id.comment_container);
			// The comment container is emptied first because comment items are inflated and added
			// again on each bind.
			lyCommentContainer.setVisibility(View.GONE);
			lyCommentContainer.removeAllViews();

			final ImageView imgPraise = (ImageView) ViewHolder.get(convertView,
					R.id.img_praise);

			final TextView txtPraiseUser = (TextView) ViewHolder.get(
					convertView, R.id.txt_praise_user);
			txtPraiseUser.setOnClickListener(new TxtUserPraiseClickListener());

			ImageView imgPraiseLine = (ImageView) ViewHolder.get(convertView,
					R.id.img_praise_line);

			RelativeLayout rlPraise = (RelativeLayout) ViewHolder.get(
					convertView, R.id.rl_praise);

			imgPraise.setVisibility(View.GONE);
			txtPraiseUser.setVisibility(View.GONE);
			imgPraiseLine.setVisibility(View.GONE);
			rlPraise.setVisibility(View.GONE);

			lyCommentAndPraise.setVisibility(View.GONE);

			// A tap on the row only closes an open comment bar and hides the keyboard.
			rlListViewItem.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 如果编辑框是可视的，那么点击屏幕的其它地方，将弹出的键盘隐藏，编辑框也隐藏
					if (edtComment.getVisibility() == View.VISIBLE) {
						lyComment.setVisibility(View.GONE);
						edtComment.setVisibility(View.GONE);
						btnSendComment.setVisibility(View.GONE);
						InputMethodManager im = (InputMethodManager) getBaseContext()
								.getSystemService(
										Context.INPUT_METHOD_SERVICE);
						im.hideSoftInputFromWindow(lyComment.getWindowToken(),
								0);
					}
				}
			});
			// The comment button's listener gets the popup, this row's position, the data list and
			// the header name label.
			btnCommemt.setOnClickListener(new ChooseCommentTypeClickListener(
					popWin, position, popView, dataList, mUserName,
					SchoolAlbumActivity.this));

			LinearLayout lyComment1 = (LinearLayout) popView
					.findViewById(R.id.ly_comment1);
			// Tapping the comment option opens a new comment on this row with no reply target.
			lyComment1
					.setOnClickListener(new ShowEdtCommentClickListener(
							rlListViewItem, popWin, // 对rlListViewItem定义的跟当前一样，只是将点击动态图片下方的评论框隐藏起来
							position));

			LinearLayout lyPraise = (LinearLayout) popView
					.findViewById(R.id.ly_praise);

			// 获取控件
			TextView userName = (TextView) ViewHolder.get(convertView,
					R.id.userName);
			ImageView userHeadIcon = (ImageView) ViewHolder.get(convertView,
					R.id.userHeadIcon);
			TextView photoIntr = (TextView) ViewHolder.get(convertView,
					R.id.photoIntr);
			TextView time = (TextView) ViewHolder.get(convertView, R.id.time);
			TextView canBeDel = (TextView) ViewHolder.get(convertView,
					R.id.canBeDel);
			LinearLayout photoGrid = (LinearLayout) ViewHolder.get(convertView,
					R.id.photoGrid);

			ImageView singlePhoto = (ImageView) ViewHolder.get(convertView,
					R.id.singlePhoto);
			// The keyed tag tag_first carries the row position for ImageGridClickListener, while
			// the plain tag is kept free for the image URL that findViewWithTag matches after a
			// download.
			singlePhoto.setOnClickListener(new ImageGridClickListener(
					VIEW_PHOTO, dataList,
					SchoolAlbumActivity.this));
			singlePhoto.setTag(R.id.tag_first, position);

			// Listeners and position tags are replaced on every bind so a recycled cell opens the
			// photos of its current row.
			for (int i = 0; i < 9; i++) {
				imgs9[i] = (ImageView) ViewHolder.get(convertView,
						imageIds9[i]);
				imgs9[i].setOnClickListener(new ImageGridClickListener(
						VIEW_PHOTO, dataList,
						SchoolAlbumActivity.this));
				imgs9[i].setTag(R.id.tag_first, position);
			}
			for (int i = 0; i < 4; i++) {
				imgs4[i] = (ImageView) ViewHolder.get(convertView,
						imageIds4[i]);
				imgs4[i].setOnClickListener(new ImageGridClickListener(
						VIEW_PHOTO, dataList,
						SchoolAlbumActivity.this));
				imgs4[i].setTag(R.id.tag_first, position);
			}

			// 包装数据
			HashMap<String, Object> data = dataList.get(position);
			ArrayList<CacheAlbumPhotoInfo> photoInfos = (ArrayList<CacheAlbumPhotoInfo>) data
					.get("photoInfos");

			ArrayList<CacheAlbumCommentInfo> commentInfos = (ArrayList<CacheAlbumCommentInfo>) data
					.get("commentInfos");

			// 相册是否可以删除
			if (data.get("can_be_del").equals("Y")) {
				canBeDel.setVisibility(View.VISIBLE);
				canBeDel.setOnClickListener(new ShowAlbumDialogClickListener(
						(String) data.get("photoalbum_uid")));
			} else {
				canBeDel.setVisibility(View.GONE);
			}
			// 获取用户头像
			String sHeadIconUrl = (String) data.get("user_head_icon");
			// A head icon missing from the downloader shows the default icon until
			// onDownloadComplete swaps it in by tag.
			userHeadIcon.setTag(sHeadIconUrl);
			Drawable headDrawable = imageDownloader
					.getImageDrawable(sHeadIconUrl);
			if (headDrawable != null) {
				userHeadIcon.setImageDrawable(headDrawable);
			} else {
				userHeadIcon
						.setImageDrawable(getResources().getDrawable(
								R.drawable.default_head_icon));
			}

			// 动态评论时间格式转化
			String sTime = (String) data.get("create_time");
			// create_time must follow "yyyy-MM-dd HH:mm:ss".
			Date createTime;
			try {
				createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.parse(sTime);
				Calendar nowDate = Calendar.getInstance();
				nowDate.setTime(new Date());
				Calendar createDate = Calendar.getInstance();
				createDate.setTime(createTime);
				long timeNow = nowDate.getTimeInMillis();
				long timeCreate = createDate.getTimeInMillis();
				// Whole minutes between now and the post time.
				int intervalTime = (int) ((timeNow - timeCreate) / 60000);
				// A zero or negative interval, and one of three days or more, both show characters
				// 5 to 16 of the time string, which is "MM-dd HH:mm".
				if (intervalTime <= 0) {
					time.setText(sTime.substring(5, 16));
				} else if (intervalTime < 60) {
					time.setText(intervalTime + 1 + "分钟前");
				} else if (intervalTime < 1440) {
					time.setText(intervalTime / 60 + "小时前");
				} else if (1440 <= intervalTime && intervalTime < 4320) {
					time.setText(intervalTime / 1440 + "天前");
				} else {
					time.setText(sTime.substring(5, 16));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// 动态描述
			if ("".equals(data.get("photoalbum_desc"))) {
				photoIntr.setVisibility(View.GONE);
			} else {
				photoIntr.setVisibility(View.VISIBLE);
				photoIntr.setText((String) data.get("photoalbum_desc"));
			}

			// 使用的人的姓名
			userName.setText((String) data.get("user_name"));

			// 评论
			if (commentInfos != null && commentInfos.size() != 0) {
				lyCommentAndPraise.setVisibility(View.VISIBLE);

				StringBuilder praiseUserBuilder = new StringBuilder();
				boolean bHascomment = false;
				boolean bHasPraise = false;
				for (int i = 0; i < commentInfos.size(); i++) {
					if (commentInfos.get(i).getCommentType()
							.equals("comment")) {
						bHascomment = true;

						String commentUid = commentInfos.get(i)
								.getCommentUid();
						String sCanBeDel = commentInfos.get(i).getCanBeDel();

						lyCommentContainer.setVisibility(View.VISIBLE);
						LinearLayout lyCommentItem = (LinearLayout) View
								.inflate(
										SchoolAlbumActivity.this
												.getBaseContext(),
										R.layout.album_comment_item, null);
						TextView txtComment = (TextView) lyCommentItem
								.findViewById(R.id.txt_comment);
						StringBuilder builder = new StringBuilder();
						String fromUserName = commentInfos.get(i)
								.getFromUserName();
						String commentContext = commentInfos.get(i)
								.getCommentContext();
						// The text reads "from回复to: content" for a reply and "from: content"
						// otherwise; the spans below index into exactly this layout.
						builder.append(fromUserName);

						String toUserName = commentInfos.get(i).getToUserName();
						if (toUserName != null && !toUserName.equals("")) {
							builder.append("回复");
							builder.append(toUserName);
						}
						builder.append(": ");
						builder.append(commentContext);

						SpannableString spannableString = new SpannableString(
								builder.toString());

						// The sender name gets its own color. For a reply with a 3-character
						// sender, a 2-character target and a 5-character content, the spans cover
						// 0-3 sender, 3-5 the two reply characters, 5-7 target, 7-9 ": " and 9-14
						// content.
						spannableString
								.setSpan(
										new ForegroundColorSpan(Color
												.parseColor("#52688f")),
										0,
										fromUserName.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						if (toUserName != null && !toUserName.equals("")) {
							spannableString
									.setSpan(
											new ForegroundColorSpan(Color
													.parseColor("#444444")),
											fromUserName.length(),
											fromUserName.length() + 2,
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							spannableString
									.setSpan(
											new ForegroundColorSpan(Color
													.parseColor("#52688f")),
											fromUserName.length() + 2,
											fromUserName.length() + 2
													+ toUserName.length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							spannableString
									.setSpan(
											new ForegroundColorSpan(Color
													.parseColor("#444444")),
											fromUserName.length() + 2
													+ toUserName.length(),
											fromUserName.length() + 4
													+ toUserName.length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							spannableString
									.setSpan(
											new ForegroundColorSpan(Color
													.parseColor("#444444")),
											fromUserName.length() + 4
													+ toUserName.length(),
											fromUserName.length() + 4
													+ toUserName.length()
													+ commentContext.length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							spannableString
									.setSpan(
											new ForegroundColorSpan(Color
													.parseColor("#444444")),
											fromUserName.length(),
											fromUserName.length() + 2,
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							spannableString
									.setSpan(
											new ForegroundColorSpan(Color
													.parseColor("#444444")),
											fromUserName.length() + 2,
											fromUserName.length() + 2
													+ commentContext.length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						txtComment.setText(spannableString);

						// 给评论框添加点击事件
						lyCommentItem
								.setOnClickListener(new ShowEdtCommentClickListener(
										lyCommentItem,
										popWin,
										position,
										commentUid,
										commentInfos.get(i).getFromUserName(),
										commentInfos.get(i).getFromUserUid(),
										sCanBeDel));

						lyCommentContainer.addView(lyCommentItem);
					} else if (commentInfos.get(i).getCommentType()
							.equals("praise")) {
						bHasPraise = true;
						rlPraise.setVisibility(View.VISIBLE);
						imgPraise.setVisibility(View.VISIBLE);
						txtPraiseUser.setVisibility(View.VISIBLE);
						// Each name is prefixed by a comma, and the leading comma is dropped
						// below, so ",A,B" is shown as "A,B".
						praiseUserBuilder.append("," + commentInfos.get(i)
								.getFromUserName());
					}
				}

				// The divider between the praise line and the comments appears only when both
				// kinds exist.
				if (bHasPraise == true && bHascomment == true) {
					imgPraiseLine.setVisibility(View.VISIBLE);
				}

				if (praiseUserBuilder.toString().length() > 0) {
					txtPraiseUser.setText(praiseUserBuilder.toString()
							.substring(1));
				}
			}

			// The popup's praise option either creates or removes a praise, depending on its
			// current label.
			lyPraise.setOnClickListener(new PraiseOrCancelClickListener(
					position, "praise", popView, popWin));

			// 显示图片
			if (photoInfos != null && photoInfos.size() != 0) {
				if (photoInfos.size() == 1) {
					photoGrid.setVisibility(View.GONE);
					singlePhoto.setVisibility(View.VISIBLE);
					// A single photo uses the small picture, and its width and height strings must
					// parse as integers.
					String sUrl = photoInfos.get(0).getPictureSmall();
					singlePhoto.setTag(sUrl);
					Drawable drawable = imageDownloader.getImageDrawable(sUrl);
					if (drawable == null) {
						drawable = getResources().getDrawable(R.color.gray_C0C0C0);
					}
					float width = Integer.parseInt(photoInfos.get(0)
							.getPictureSmallWidth());
					float height = Integer.parseInt(photoInfos.get(0)
							.getPictureSmallHeight());
					// The longer side is scaled to length and the other keeps the ratio: with
					// length 669, an 800 x 600 photo becomes 669 x 501.
					if (width >= height) {
						float scaling = width / length;
						width = length;
						height = height / scaling;

					} else {
						float scaling = height / length;
						height = length;
						width = width / scaling;
					}
					LinearLayout.LayoutParams lyouParams = new LinearLayout.LayoutParams(
							(int) width, (int) height);
					// The single photo gets an 8 dp top margin.
					lyouParams.setMargins(0,
							NorbemexAppUtil.dpTopx(context, 8f), 0, 0);
					singlePhoto.setLayoutParams(lyouParams);
					singlePhoto.setImageDrawable(drawable);
				} else {
					// For four photos, slots 2, 5, 6, 7 and 8 are hidden and imgs4 fills slots 0,
					// 1, 3 and 4, which makes a two-by-two grid.
					if (photoInfos.size() == 4) {
						photoGrid.setVisibility(View.VISIBLE);
						singlePhoto.setVisibility(View.GONE);
						for (int i = 0; i < 9; i++) {
							if (i == 2 || i == 5 || i == 6 || i == 7 || i == 8) {
								imgs9[i].setVisibility(View.GONE);
							}
						}
						for (int i = 0; i < photoInfos.size(); i++) {
							String sUrl = photoInfos.get(i).getPictureIcon();
							Drawable drawable = imageDownloader
									.getImageDrawable(sUrl);
							if (drawable == null) {
								drawable = getResources().getDrawable(R.color.gray_C0C0C0);
							}
							imgs4[i].setVisibility(View.VISIBLE);
							imgs4[i].setTag(sUrl);
							imgs4[i].setImageDrawable(drawable);
						}
					} else {
						// Any other count shows the first n of nine cells in order and expects at
						// most nine photos.
						photoGrid.setVisibility(View.VISIBLE);
						singlePhoto.setVisibility(View.GONE);
						for (int i = 0; i < 9; i++) {
							imgs9[i].setVisibility(View.GONE);
						}
						for (int i = 0; i < photoInfos.size(); i++) {
							String sUrl = photoInfos.get(i).getPictureIcon();
							Drawable drawable = imageDownloader
									.getImageDrawable(sUrl);
							if (drawable == null) {
								drawable = getResources().getDrawable(R.color.gray_C0C0C0);
							}
							imgs9[i].setVisibility(View.VISIBLE);
							imgs9[i].setTag(sUrl);
							imgs9[i].setImageDrawable(drawable);
						}
					}

				}
			} else {
				singlePhoto.setVisibility(View.GONE);
				photoGrid.setVisibility(View.GONE);
			}

			return convertView;
		}

		@Override
		public void onDownloadComplete(String url, Drawable drawable) {
			// Only rows currently on screen are searched by URL tag; rows off screen get the image
			// from the downloader when they are bound again.
			for (int i = 0; i < albumListView.getChildCount(); i++) {
				ImageView imageView = (ImageView) albumListView.getChildAt(i)
						.findViewWithTag(url);
				if (imageView != null) {
					imageView.setImageDrawable(drawable);
				}
			}

		}
	}

	/**
	 * 删除相册
	 */
	public class ShowAlbumDialogClickListener implements OnClickListener {
		private String photoalbumUid;

		public ShowAlbumDialogClickListener(String photoalbumUid) {
			this.photoalbumUid = photoalbumUid;
		}

		@Override
		public void onClick(View v) {
			// The OK listener is replaced on each click, so the dialog always deletes the album
			// whose delete text was tapped last.
			albumDialog.show();
			albumDialog.setMessage("确认删除吗？");
			albumDialog
					.setOkClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							new AsyncTask<Object, Object, BaseResponse>() {
								ProgressDialog pd = new ProgressDialog(
										SchoolAlbumActivity.this);

								@Override
								protected void onPreExecute() {
									if (!isCancelled()) {
										albumDialog.dismiss();
										pd = ProgressDialog
												.show(SchoolAlbumActivity.this,
														null, "正在删除图片...",
														true, false);
									}

								}

								@Override
								protected BaseResponse doInBackground(
										Object... params) {
									// 拼装请求对象
									DeleteAlbumRequest request = new DeleteAlbumRequest();
									request.setPhotoalbumUid(photoalbumUid);
									// 获取服务地址
									String sServiceUrl = NetworkUtil
											.getServiceUrl(
													SchoolAlbumActivity.this,
													NorbemexEnumUtil.TransCode.CPhotoAlbumDelete
															.toString(), "");
									String sResponse = "";
									// With an empty service URL no post is made and an empty
									// string goes to XMLHandlerUtil.getBaseResponse.
									if (!"".equals(sServiceUrl)) {

										sResponse = NetworkUtil
												.getPostResponse(
														SchoolAlbumActivity.this,
														sServiceUrl,
														request.toXMLString(SchoolAlbumActivity.this));
									}

									return XMLHandlerUtil
											.getBaseResponse(sResponse);
								}

								@Override
								protected void onPostExecute(
										BaseResponse result) {
									if (!isCancelled()) {
										pd.dismiss();
										pd = null;
										if (result != null) {
											if ("".equals(result.getErrorCode())) {
												// A successful delete drops the self album cache row
												// and its items; the local sListUid hides the field,
												// so the school list id is untouched.
												CacheListCsvInfo listInfo = SQLiteDBUtil
														.getInstance(
																SchoolAlbumActivity.this)
														.getCacheListInfo(
																NorbemexEnumUtil.CacheListType.SelfAlbum
																		.toString(),
																"SELF_ALBUM", false);
												if (listInfo != null) {
													String sListUid = listInfo
															.getListUid();
													// 更新相应的缓存信息
													SQLiteDBUtil
															.getInstance(
																	SchoolAlbumActivity.this)
															.delCacheListInfo(
																	sListUid);
													SQLiteDBUtil
															.getInstance(
																	SchoolAlbumActivity.this)
															.delAllAlbumListCache(
																	sListUid);

												}

												// Image cache entries are removed for the deleted
												// album's head icon and for the small, big and icon
												// versions of each of its photos.
												for (int i = 0; i < albumInfoList
														.size(); i++) {
													if (photoalbumUid
															.equals(albumInfoList
																	.get(i).photoalbumUid)) {
														SQLiteDBUtil
																.getInstance(
																		SchoolAlbumActivity.this)
																.delImageCache(
																		albumInfoList
																				.get(i).userHeadIcon);
													}
												}
												for (int i = 0; i < albumPhotoList
														.size(); i++) {
													if (photoalbumUid
															.equals(albumPhotoList
																	.get(i)
																	.getPhotoalbumUid())) {

														SQLiteDBUtil
																.getInstance(
																		SchoolAlbumActivity.this)
																.delImageCache(
																		albumPhotoList
																				.get(i)
																				.getPictureSmall());
														SQLiteDBUtil
																.getInstance(
																		SchoolAlbumActivity.this)
																.delImageCache(
																		albumPhotoList
																				.get(i)
																				.getPictureBig());
														SQLiteDBUtil
																.getInstance(
																		SchoolAlbumActivity.this)
																.delImageCache(
																		albumPhotoList
																				.get(i)
																				.getPictureIcon());
													}
												}

												Toast.makeText(
														SchoolAlbumActivity.this,
														"删除图片成功！",
														Toast.LENGTH_SHORT)
														.show();

												// The list is then reloaded in full with mRequest,
												// cancelling a load still running.
												if (showAlbumTask != null
														&& showAlbumTask
																.getStatus() == Status.RUNNING) {
													showAlbumTask.cancel(true);
												}

												showAlbumTask = new ShowAlbumTask(
														SchoolAlbumActivity.this,
														mRequest);
												showAlbumTask.execute();

												// 修改标志，当老师从班级相册中再次进入个人相册时刷新数据
												Editor editor = setting.edit();
												editor.putBoolean(
														"CLEAR_SELF_ALBUM_CACHE",
														true);
												editor.commit();

											} else {
												Toast.makeText(
														SchoolAlbumActivity.this,
														result.getErrorString(),
														Toast.LENGTH_SHORT)
														.show();
											}
											if (!result.getPopMsg().equals("")) {
												Toast.makeText(
														SchoolAlbumActivity.this,
														result.getPopMsg(),
														Toast.LENGTH_SHORT)
														.show();
											}
										} else {
											Toast.makeText(
													SchoolAlbumActivity.this,
													"网络连接异常，请稍后再试。",
													Toast.LENGTH_SHORT).show();
										}
									}
								}
							}.execute();
						}
					});
		}
	}

	/**
	 * 点赞人列表的展开与收起
	 */
	public class TxtUserPraiseClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// A text spanning several lines collapses to one line ending in an ellipsis; a
			// single-line text is allowed to wrap again.
			TextView txtUserPraise = (TextView) v;
			int lineCount = txtUserPraise.getLineCount();
			if (lineCount != 1) {
				txtUserPraise.setSingleLine(true);
				txtUserPraise.setEllipsize(TextUtils.TruncateAt.END);
			} else {
				txtUserPraise.setSingleLine(false);

			}
		}

	}

	/**
	 * 发送评论
	 */
	public class SendCommentTask extends
			AsyncTask<CreateAlbumCommentRequest, Object, BaseResponse> {

		@Override
		protected void onPreExecute() {
			// The comment bar is closed and the input cleared before sending; the request already
			// holds the text, because SendCommentClickListener reads it before execute runs this
			// step.
			lyComment.setVisibility(View.GONE);
			InputMethodManager im = (InputMethodManager) getBaseContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(lyComment.getWindowToken(), 0);
			edtComment.setText("");

			super.onPreExecute();
		}

		@Override
		protected BaseResponse doInBackground(
				CreateAlbumCommentRequest... params) {
			CreateAlbumCommentRequest request = params[0];
			// Both comment tasks mark their requests as coming from the school album before
			// posting.
			request.setAlbum_source("school");
			// 获取服务地址
			String sServiceUrl = NetworkUtil.getServiceUrl(
					SchoolAlbumActivity.this, request.getTransCode(), "");
			String sResponse = NetworkUtil.getPostResponse(
					SchoolAlbumActivity.this, sServiceUrl,
					request.toXMLString(SchoolAlbumActivity.this));
			return XMLHandlerUtil.getBaseResponse(sResponse);
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			if (!isCancelled()) {
				if (result != null) {
					if (!result.getPopMsg().equals("")) {
						Toast.makeText(SchoolAlbumActivity.this,
								result.getPopMsg(), Toast.LENGTH_SHORT).show();
					}

					// Success reloads the whole list with mRequest rather than inserting the new
					// comment locally.
					if (result.getErrorCode().equals("")) {

						if (showAlbumTask != null
								&& showAlbumTask.getStatus() == Status.RUNNING) {
							showAlbumTask.cancel(true);
						}

						showAlbumTask = new ShowAlbumTask(
								SchoolAlbumActivity.this, mRequest);
						showAlbumTask.execute();

						// 修改标志，当老师从班级相册中再次进入个人相册时刷新数据
						Editor editor = setting.edit();
						editor.putBoolean("CLEAR_SELF_ALBUM_CACHE", true);
						editor.commit();
					} else {
						Toast.makeText(SchoolAlbumActivity.this,
								result.getErrorString(), Toast.LENGTH_SHORT)
								.show();
					}

				} else {
					Toast.makeText(SchoolAlbumActivity.this, "网络连接异常，请稍后再试。",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected void onCancelled() {
			// Cancelling the task also closes the shared loading dialog if one exists.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			super.onCancelled();
		}

	}

	/**
	 * 点赞或者放弃点赞
	 */
	public class PraiseOrCancelClickListener implements OnClickListener {
		/**
		 * Bound per row with that row's popup, so the label it reads belongs to the same row.
		 */
		private PopupWindow popWin;
		private View popView;
		private int position;
		private String commentType;

		public PraiseOrCancelClickListener(int position, String commentType,
				View popView, PopupWindow popWin) {
			this.position = position;
			this.commentType = commentType;
			this.popView = popView;
			this.popWin = popWin;
		}

		@Override
		public void onClick(View v) {
			TextView txtPraise = (TextView) popView
					.findViewById(R.id.txt_praise);
			popWin.dismiss();
			// The popup label decides the action: "赞" creates a praise for this album, and any
			// other label removes the user's existing praise.
			if (txtPraise.getText().toString().equals("赞")) {
				CreateAlbumCommentRequest request = new CreateAlbumCommentRequest();
				request.setPhotoalbumUid((String) appItemList.get(position).get(
						"photoalbum_uid"));
				request.setCommentType(commentType);
				if (sendCommentTask != null
						&& sendCommentTask.getStatus() == Status.RUNNING) {
					sendCommentTask.cancel(true);
				}
				sendCommentTask = new SendCommentTask();
				sendCommentTask.execute(request);
			} else {
				DeleteAlbumCommentRequest request = new DeleteAlbumCommentRequest();
				@SuppressWarnings("unchecked")
				ArrayList<CacheAlbumCommentInfo> commentInfos = (ArrayList<CacheAlbumCommentInfo>) appItemList
						.get(position).get("commentInfos");
				for (int i = 0; i < commentInfos.size(); i++) {
					// Anything from the first "(" is cut and the rest trimmed before comparing
					// with the header name, so a sender shown as "Name (note)" matches "Name".
					String fromUserName = commentInfos.get(i).getFromUserName()
							.split("\\(")[0].trim();
					// Each matching praise starts a delete task; when several match, a later one
					// cancels an earlier one still running.
					if (fromUserName.equals(mUserName.getText().toString())
							&& commentInfos.get(i).getCommentType()
									.equals("praise")) {
						request.setCommentUid(commentInfos.get(i)
								.getCommentUid());
						request.setPhotoalbumUid((String) appItemList.get(
								position).get("photoalbum_uid"));
						if (delCommentTask != null
								&& delCommentTask.getStatus() == Status.RUNNING) {
							delCommentTask.cancel(true);
						}
						delCommentTask = new DelCommentTask();
						delCommentTask.execute(request);
					}
				}
			}
		}
	}

	/**
	 * 删除评论
	 */
	public class DelCommentTask extends
			AsyncTask<DeleteAlbumCommentRequest, Object, BaseResponse> {

		@Override
		protected BaseResponse doInBackground(
				DeleteAlbumCommentRequest... params) {
			DeleteAlbumCommentRequest request = params[0];
			request.setAlbum_source("school");
			// 获取服务地址
			String sServiceUrl = NetworkUtil.getServiceUrl(
					SchoolAlbumActivity.this, request.getTransCode(), "");
			String sResponse = NetworkUtil.getPostResponse(
					SchoolAlbumActivity.this, sServiceUrl,
					request.toXMLString(SchoolAlbumActivity.this));
			return XMLHandlerUtil.getBaseResponse(sResponse);
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			if (!isCancelled()) {
				if (result != null) {
					if (result.getErrorCode().equals("")) {

						if (showAlbumTask != null
								&& showAlbumTask.getStatus() == Status.RUNNING) {
							showAlbumTask.cancel(true);
						}

						showAlbumTask = new ShowAlbumTask(
								SchoolAlbumActivity.this, mRequest);
						showAlbumTask.execute();

						// 修改标志，当老师从班级相册中再次进入个人相册时刷新数据
						Editor editor = setting.edit();
						editor.putBoolean("CLEAR_SELF_ALBUM_CACHE", true);
						editor.commit();
					} else {
						Toast.makeText(SchoolAlbumActivity.this,
								result.getErrorString(), Toast.LENGTH_SHORT)
								.show();
					}
					if (!result.getPopMsg().equals("")) {
						Toast.makeText(SchoolAlbumActivity.this,
								result.getPopMsg(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(SchoolAlbumActivity.this, "网络连接异常，请稍后再试。",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	/**
	 * 点击发评论
	 */
	public class ShowEdtCommentClickListener implements OnClickListener {

		private View view;
		private PopupWindow popWin;
		/**
		 * position and the photoalbum_uid read from appItemList must still match when the click
		 * happens, since the list can change between bind and click.
		 */
		private int position; // 列表项的位置，用于获取photoalbum_uid
		private String commentUid;
		private String sCanbeDel;

		private String toUserName;
		private String toUserUid;
		private boolean bScrool; //  一个标致，主要用在发评论的时候，展开评论输入框波浪的移动一下
		private boolean bHideLyComment; // 如果需要移动，那么等移动完成后，再将输入框隐藏起来

		// for 普通点击
		public ShowEdtCommentClickListener(View view, PopupWindow popWin,
				int position) {
			this.view = view;
			this.popWin = popWin;
			this.position = position;
		}

		// for 评论下方的自己的评论，点击改评论后，将出现删除对话框，进行删除确认。
		public ShowEdtCommentClickListener(View view, PopupWindow popWin,
				int position, String commentUid, String toUserName,
				String toUserUid, String sCanbeDel) {
			this.view = view;
			this.popWin = popWin;
			this.position = position;
			this.commentUid = commentUid;
			this.toUserName = toUserName;
			this.toUserUid = toUserUid;
			this.sCanbeDel = sCanbeDel;
		}

		@Override
		public void onClick(View v) {
			popWin.dismiss();

			// A deletable comment opens the confirmation dialog instead of the input bar.
			if (sCanbeDel != null && sCanbeDel.equals("Y")) {

				albumDialog.show();
				albumDialog.setMessage("确认删除该评论？");

				if (showAlbumTask == null
						|| showAlbumTask.getStatus() != Status.RUNNING) {
					showAlbumTask = new ShowAlbumTask(SchoolAlbumActivity.this,
							mRequest);
				}

				// The dialog's OK listener is replaced with one for this comment and album.
				albumDialog
						.setOkClickListener(new DelCommentClickListener(
								commentUid,
								appItemList.get(position).get(
										"photoalbum_uid").toString()));

			} else {
				bScrool = true;
				lyComment.setVisibility(View.VISIBLE);
				edtComment.setVisibility(View.VISIBLE);
				btnSendComment.setVisibility(View.VISIBLE);

				// 发送评论的输入框
				ViewTreeObserver viewTreeObserver = edtComment
						.getViewTreeObserver();

				// A reply shows the target in the hint and sends the target's uid; a plain comment
				// clears the hint and sends no target.
				if (toUserName != null) {
					edtComment.setHint("回复" + "   " + toUserName + ":");
					if (showAlbumTask == null
							|| showAlbumTask.getStatus() != Status.RUNNING) {
						showAlbumTask = new ShowAlbumTask(
								SchoolAlbumActivity.this, mRequest);
					}
					btnSendComment
							.setOnClickListener(new SendCommentClickListener(
									position, toUserUid, "comment"));
				} else {
					edtComment.setHint("");
					btnSendComment
							.setOnClickListener(new SendCommentClickListener(
									position, "", "comment"));
				}

				// SHOW_FORCED opens the keyboard right away, because the input view only became
				// visible in this click.
				edtComment.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) getBaseContext()
						.getSystemService(INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edtComment,
						InputMethodManager.SHOW_FORCED);
				// The tapped view's on-screen rectangle is taken before the keyboard moves the
				// layout, and it is the target the list scrolls to.
				final Rect rect = new Rect();
				view.getGlobalVisibleRect(rect);
				viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						int visibility = edtComment.getVisibility();
						Rect rect2 = new Rect();
						edtComment.getGlobalVisibleRect(rect2);

						// Distance from the input box's bottom to the screen bottom; 100 px or
						// more is taken as the keyboard being up.
						int toBottom = DeviceUtil
								.getScreenHeight(getBaseContext())
								- rect2.bottom;

						if (visibility == View.VISIBLE && bScrool) {
							if (toBottom >= 100) {
								int dy_before_edttext = rect2.top;
								// The list scrolls so the tapped view's bottom lands 5 px below
								// the box's top: with the view bottom at 1000 and the box top at
								// 700, it scrolls by 305 px over 800 ms.
								int dy_after_edttext = rect.bottom + 5;
								int total_dy = dy_after_edttext
										- dy_before_edttext;
								albumListView.smoothScrollBy(total_dy, 800);
								bScrool = false;
								bHideLyComment = true;
							}

						} else if (toBottom < 100) {
							// After the scroll, the next layout in which the keyboard has gone
							// (the box is back at the screen bottom) hides the whole comment bar.
							if (bHideLyComment) {
								lyComment.setVisibility(View.GONE);
								bHideLyComment = false;
							}
						}
					}
				});
			}

		}

	}

	/**
	 * 删除对话框点击事件
	 */
	public class DelCommentClickListener implements OnClickListener {

		private String commentUid;
		private String photoalbumUid;

		public DelCommentClickListener(String commentUid, String photoalbumUid) {
			this.commentUid = commentUid;
			this.photoalbumUid = photoalbumUid;
		}

		@Override
		public void onClick(View v) {
			// The dialog is closed first, then the delete runs as a DelCommentTask, cancelling one
			// still running.
			albumDialog.dismiss();
			// 拼装请求
			DeleteAlbumCommentRequest request = new DeleteAlbumCommentRequest();
			request.setCommentUid(commentUid);
			request.setPhotoalbumUid(photoalbumUid);

			if (delCommentTask != null
					&& delCommentTask.getStatus() == Status.RUNNING) {
				delCommentTask.cancel(true);
			}
			delCommentTask = new DelCommentTask();
			delCommentTask.execute(request);
		}
	}

	/**
	 * 发送评论的点击事件
	 */
	public class SendCommentClickListener implements OnClickListener {

		private int position;
		private String toUserUid;
		private String commentType;

		public SendCommentClickListener(int position, String toUserUid,
				String commentType) {
			this.position = position;
			this.toUserUid = toUserUid;
			this.commentType = commentType;
		}

		@Override
		public void onClick(View v) {
			// 拼装请求
			int commentLength = edtComment.getText().length();
			if (commentLength != 0) {
				CreateAlbumCommentRequest request = new CreateAlbumCommentRequest();

				request.setPhotoalbumUid((String) appItemList.get(position)
						.get("photoalbum_uid"));
				request.setCommentType(commentType);
				// Plain comments are built with an empty target, and then no target user is set on
				// the request.
				if (toUserUid != "") {
					request.setToUserUid(toUserUid);
				}
				// The text is read here, before SendCommentTask.onPreExecute clears the field
				// during execute.
				request.setCommentContext(edtComment.getText().toString());
				if (sendCommentTask != null
						&& sendCommentTask.getStatus() == Status.RUNNING) {
					sendCommentTask.cancel(true);
				}
				sendCommentTask = new SendCommentTask();
				sendCommentTask.execute(request);
			}

		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeadRefreshing(NorbemexRefreshListView listView) {
		// An empty list, or a request with no parameter, falls back to the base listing so a first
		// pull still loads data.
		if (appItemList.size() <= 0) {
			requestDragAfter.setAction("jxt_cphoto_album_list");
			requestDragAfter.setParameter("view_type=school");
		} else if ("".equals(requestDragAfter.getParameter())) {
			requestDragAfter.setAction("jxt_cphoto_album_list");
			requestDragAfter.setParameter("view_type=school");
		}
		if (showAlbumTask != null && showAlbumTask.getStatus() == Status.RUNNING) {
			showAlbumTask.cancel(true);
		}
		// The flags are set before execute so onPreExecute skips the dialog and the merge places
		// rows at the head.
		bHeadRefresh = true;
		insertHead = true;
		insertAfter = false;
		showAlbumTask = new ShowAlbumTask(SchoolAlbumActivity.this,
				requestDragAfter);
		showAlbumTask.execute();

	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onFootRefreshing(NorbemexRefreshListView listView) {
		// Pull-up uses requestDragBefore, with the same fallback as pull-down.
		if (appItemList.size() <= 0) {
			requestDragBefore.setAction("jxt_cphoto_album_list");
			requestDragBefore.setParameter("view_type=school");
		} else if ("".equals(requestDragBefore.getParameter())) {
			requestDragBefore.setAction("jxt_cphoto_album_list");
			requestDragBefore.setParameter("view_type=school");
		}
		if (showAlbumTask != null && showAlbumTask.getStatus() == Status.RUNNING) {
			showAlbumTask.cancel(true);
		}
		// The flags are set before execute so onPreExecute skips the dialog and the merge places
		// rows after the existing ones.
		insertHead = false;
		insertAfter = true;
		bFootRefresh = true;
		showAlbumTask = new ShowAlbumTask(SchoolAlbumActivity.this,
				requestDragBefore);
		showAlbumTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnAddPhoto:
			Intent intent = new Intent();
			intent.setClass(SchoolAlbumActivity.this, ImageBucketActivity.class);
			// ImageBucketActivity receives the key "classAlbumActivity" under
			// ERROR_INTENT_ACTIVITY.
			intent.putExtra("ERROR_INTENT_ACTIVITY", "classAlbumActivity");
			startActivityForResult(intent, ADD_PHOTO);
			break;
		case R.id.btnCancel:
			albumDialog.dismiss();
			break;
		case R.id.lyToRanking:
			// 查看老师的点赞排名的点击事件
			Intent ranking = new Intent();
			ranking.setClass(SchoolAlbumActivity.this, FriendRanking.class);
			startActivity(ranking);
			break;

		case R.id.userHeadIcon:
			// 查看老师个人照片的点击事件
			Intent skipIntent = new Intent();
			// Opens the signed-in teacher's own album by passing a self view request with the
			// teacher uid from preferences.
			skipIntent.putExtra("cmd", "ui_show");
			skipIntent.putExtra("action", "jxt_cphoto_album_list");
			skipIntent.putExtra(
					"parameter",
					"view_type=self&teacher_uid="
							+ SharedPreferencesUtil.getString(this,
									"USER_LOGIN_ACCOUNT_UID", ""));
			skipIntent.setClass(SchoolAlbumActivity.this,
					SelfAlbumActivity.class);
			startActivityForResult(skipIntent, SKIP_TO_SELFALBUM);
			break;

		default:
			break;
		}
	}

	/*
	 * 回调函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Expects data with a "position" into appItemList and the list "indexesBeDelList" of
		// deleted photo indexes.
		if (requestCode == VIEW_PHOTO) {
			// 获取照片观看界面中传递的参数
			int position = data.getIntExtra("position", -1);
			HashMap<String, Object> appData = appItemList.get(position);
			@SuppressWarnings("unchecked")
			ArrayList<CacheAlbumPhotoInfo> photoInfos = (ArrayList<CacheAlbumPhotoInfo>) appData
					.get("photoInfos");
			ArrayList<Integer> indexesBeDelList = data
					.getIntegerArrayListExtra("indexesBeDelList");
			if (indexesBeDelList.size() != 0) {
				// When every photo of a post was deleted, the post disappears, so its head icon
				// cache entry is dropped too.
				if (indexesBeDelList.size() == photoInfos.size()) {
					// 删除用户头像缓存
					String headIconUrl = (String) appData.get("user_head_icon");
					SQLiteDBUtil.getInstance(this).delImageCache(headIconUrl);
				}

				// Indexes refer to photoInfos as it was before the deletion, which is still the
				// case because the reload happens only afterwards.
				for (int i = 0; i < indexesBeDelList.size(); i++) {
					// 删除图片缓存
					SQLiteDBUtil
							.getInstance(this)
							.delImageCache(
									photoInfos
											.get(indexesBeDelList.get(i))
											.getPictureBig());
					SQLiteDBUtil
							.getInstance(this)
							.delImageCache(
									photoInfos
											.get(indexesBeDelList.get(i))
											.getPictureSmall());
					SQLiteDBUtil
							.getInstance(this)
							.delImageCache(
									photoInfos
											.get(indexesBeDelList.get(i))
											.getPictureIcon());
				}

				// 查询个人相册是否已经缓存
				CacheListCsvInfo listInfo = SQLiteDBUtil.getInstance(
						getBaseContext()).getCacheListInfo(
						NorbemexEnumUtil.CacheListType.SelfAlbum.toString(), "SELF_ALBUM",
						false);
				// The self album cache is dropped so that screen fetches again on its next visit.
				if (listInfo != null) {
					String sListUid = listInfo.getListUid();
					// 更新相应的缓存信息
					SQLiteDBUtil
							.getInstance(SchoolAlbumActivity.this)
							.delCacheListInfo(sListUid);
					SQLiteDBUtil
							.getInstance(SchoolAlbumActivity.this)
							.delAllAlbumListCache(sListUid);

				}
				if (showAlbumTask != null
						&& showAlbumTask.getStatus() == Status.RUNNING) {
					showAlbumTask.cancel(true);
				}

				showAlbumTask = new ShowAlbumTask(SchoolAlbumActivity.this,
						mRequest);
				showAlbumTask.execute();

				// 修改标志，当老师从班级相册中再次进入个人相册时刷新数据
				Editor editor = setting.edit();
				editor.putBoolean("CLEAR_SELF_ALBUM_CACHE", true);
				editor.commit();

			}

		} else if (requestCode == SKIP_TO_SELFALBUM) {
			// data is null when the self album screen closes without setting a result.
			if (data != null) {
				// 个人相册中删除过图片时，重新请求相册信息
				boolean bDelClassAlbumCache = data.getBooleanExtra(
						"bDelClassAlbumCache", false);
				if (bDelClassAlbumCache) {

					if (showAlbumTask != null
							&& showAlbumTask.getStatus() == Status.RUNNING) {
						showAlbumTask.cancel(true);
					}

					showAlbumTask = new ShowAlbumTask(SchoolAlbumActivity.this,
							mRequest);
					showAlbumTask.execute();
				}
			}
		}
	}

	@Override
	public void onDownloadComplete(String url, Drawable drawable) {
		// Only the header is searched here; the header images tagged by URL are the cover and,
		// when set, the head icon.
		ImageView imageView = (ImageView) headView.findViewWithTag(url);
		if (imageView != null) {
			imageView.setImageDrawable(drawable);
		}
	}

	@Override
	protected void onDestroy() {
		// Running tasks are cancelled so their onPostExecute skips UI work once the activity is
		// gone.
		if (showAlbumTask != null && showAlbumTask.getStatus() == Status.RUNNING) {
			showAlbumTask.cancel(true);
		}
		if (delCommentTask != null
				&& delCommentTask.getStatus() == Status.RUNNING) {
			delCommentTask.cancel(true);
		}
		if (sendCommentTask != null
				&& sendCommentTask.getStatus() == Status.RUNNING) {
			sendCommentTask.cancel(true);
		}
		// 注销广播状态
		unregisterReceiver(myBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void finish() {

		// The keyboard is hidden and the activity removed from the ActivityUtil stack it joined in
		// onCreate.
		InputMethodManager im = (InputMethodManager) getBaseContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(lyComment.getWindowToken(), 0);
		// 将Activity从List中移除
		ActivityUtil.getInstance().delActivity(this);
		super.finish();

	}

	@Override
	public void onBackPressed() {
		// The comment bar is hidden before the normal back handling runs.
		lyComment.setVisibility(View.GONE);
		edtComment.setVisibility(View.GONE);
		btnSendComment.setVisibility(View.GONE);
		super.onBackPressed();
	}
}
