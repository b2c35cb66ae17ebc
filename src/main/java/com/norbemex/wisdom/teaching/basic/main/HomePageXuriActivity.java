/*
 * Runs a home screen whose tiles come from a ui_show/show_home_page request. Each tile tap, or a
 * pending push payload, becomes a command/action/parameter triple that handleCommand maps to
 * another screen; many targets send users without the stored login flag to the login screen. A
 * daily version check feeds an upgrade dialog driven by NorbemexUIHandler messages, and the
 * download task verifies the APK's package name and signing certificates before handing it to the
 * package installer. Teachers can pick another class and course from a wheel picker; a successful
 * switch rewrites the stored user fields, the push tags and several cached responses. The fields
 * response, dialog, fileApk and nProgress are shared between the background tasks, the handler and
 * the click listeners.
 */
package com.norbemex.wisdom.teaching.basic.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.norbemex.wisdom.teaching.asaf.AsafService;
import com.norbemex.wisdom.teaching.basic.login.LoginTabActivity;
import com.norbemex.wisdom.teaching.campaign.account.AccountActivity;
import com.norbemex.wisdom.teaching.campaign.article.ArticleAcitivity;
import com.norbemex.wisdom.teaching.campaign.article.NorbemexUIShowTask;
import com.norbemex.wisdom.teaching.campaign.article.Tools;
import com.norbemex.wisdom.teaching.campaign.game.HdictHomeActivity;
import com.norbemex.wisdom.teaching.campaign.game.ShakeActivity;
import com.norbemex.wisdom.teaching.campaign.rolling.RotaryTable;
import com.norbemex.wisdom.teaching.campaign.weike.WeiKeListAcitivity;
import com.norbemex.wisdom.teaching.classalbum.activity.ClassAlbumActivity;
import com.norbemex.wisdom.teaching.classalbum.activity.SchoolAlbumActivity;
import com.norbemex.wisdom.teaching.getui.DemoIntentService;
import com.norbemex.wisdom.teaching.information.news.EduSubjectList;
import com.norbemex.wisdom.teaching.information.news_sc.ScEduSubjectList;
import com.norbemex.wisdom.teaching.information.news_sc.ScSummary;
import com.norbemex.wisdom.teaching.information.news_sc.ScSummarySwitchSchoolList;
import com.norbemex.wisdom.teaching.jiangjie.JiangjieActivity;
import com.norbemex.wisdom.teaching.jxt.bbs.BBSBlockList;
import com.norbemex.wisdom.teaching.jxt.chat.ChatActivity;
import com.norbemex.wisdom.teaching.jxt.chat.ChatListActivity;
import com.norbemex.wisdom.teaching.jxt.contacts.ConstactsLableTabActivity;
import com.norbemex.wisdom.teaching.jxt.leaspeech.LeaspeechListActivity;
import com.norbemex.wisdom.teaching.jxt.notice.NoticeList;
import com.norbemex.wisdom.teaching.jxt.schedule.ScheduleActivity;
import com.norbemex.wisdom.teaching.jxt.work.RollcEveryDayActivity;
import com.norbemex.wisdom.teaching.jxt.work.RollcEveryDayNewActivity;
import com.norbemex.wisdom.teaching.learning.txt.train.TrainListActivity;
import com.norbemex.wisdom.teaching.message.info.ApnInfo;
import com.norbemex.wisdom.teaching.message.info.MainUIDataCsvInfo;
import com.norbemex.wisdom.teaching.message.info.RedPointCsvInfo;
import com.norbemex.wisdom.teaching.message.info.TeacherSwitchClassCourseInfo;
import com.norbemex.wisdom.teaching.message.request.AppStartupRequest;
import com.norbemex.wisdom.teaching.message.request.BaseRequest;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;
import com.norbemex.wisdom.teaching.message.request.UserSwitchTeacherClassCourseRequest;
import com.norbemex.wisdom.teaching.message.response.AppStartupResponse;
import com.norbemex.wisdom.teaching.message.response.BaseResponse;
import com.norbemex.wisdom.teaching.message.response.RedPointUIResponse;
import com.norbemex.wisdom.teaching.message.response.UIShowResponse;
import com.norbemex.wisdom.teaching.message.response.UserSwitchTeacherClassCourseResponse;
import com.norbemex.wisdom.teaching.score.score.ScoreActivity;
import com.norbemex.wisdom.teaching.score.tools.AppCSVFileReader;
import com.norbemex.wisdom.teaching.tool.common.CommonWebViewActivity;
import com.norbemex.wisdom.teaching.util.ActivityUtil;
import com.norbemex.wisdom.teaching.util.ConstantUtil;
import com.norbemex.wisdom.teaching.util.DateTimeUtil;
import com.norbemex.wisdom.teaching.util.DeviceUtil;
import com.norbemex.wisdom.teaching.util.DialogUtil;
import com.norbemex.wisdom.teaching.util.NetworkUtil;
import com.norbemex.wisdom.teaching.util.SQLiteDBUtil;
import com.norbemex.wisdom.teaching.util.SharedPreferencesUtil;
import com.norbemex.wisdom.teaching.util.NorbemexApnUtil;
import com.norbemex.wisdom.teaching.util.NorbemexEnumUtil;
import com.norbemex.wisdom.teaching.util.NorbemexFileUtil;
import com.norbemex.wisdom.teaching.util.StringUtil;
import com.norbemex.wisdom.teaching.util.XMLHandlerUtil;
import com.norbemex.wisdom.teaching.widget.HomePageView;
import com.norbemex.wisdom.teaching.widget.NorbemexWheelViewHelper;
import com.norbemex.wisdom.teaching.ykt.YKTListActivity;
import com.norbemex.xuri.wisdom.teaching.HonorListActivity;
import com.norbemex.xuri.wisdom.teaching.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Implements View.OnClickListener for the upgrade dialog's two buttons and
 * DialogInterface.OnCancelListener for cancelling that dialog. Both are registered in handler
 * message 2.
 */
public class HomePageXuriActivity extends Activity implements View.OnClickListener, DialogInterface.OnCancelListener {

	/**
	 * The activity itself, kept so that inner tasks and listeners can pass a Context without
	 * qualifying this.
	 */
	private Context context;
	/**
	 * Main-thread handler that the tasks post to by message code: 0 starts a version check, 2
	 * builds and shows the upgrade dialog, 4 shows download complete, 5 shows progress, 6 reports
	 * a failed download and 7 reports unavailable external storage.
	 */
	private NorbemexUIHandler handler;

	/**
	 * Private preferences that hold the login flag, the hidden-tile model string, the new-terminal
	 * flag, the upgrade hint count and the user fields rewritten after a class switch.
	 */
	private SharedPreferences setting;

	//主页布局控件
	private HomePageView homePageView;
	/**
	 * Shown by SwitchTeacherClassCourseTask before its request and dismissed when the result
	 * arrives.
	 */
	private DialogUtil.LoadingDialog loadingDialog;
	/**
	 * The latest home-page load. It is replaced on each reload without cancelling the previous
	 * one.
	 */
	private LoadDataTask loadDataTask;

	/**
	 * Tiles that survived the model filter in LoadDataTask. The resume red-point task writes
	 * counts into these same objects before redrawing.
	 */
	private ArrayList<MainUIDataCsvInfo> mainUIDataList = new ArrayList<MainUIDataCsvInfo>();

	// 请求切换班级课程命令
	private String sTCCommand = "";
	// 请求切换班级课程动作
	private String sTCAction = "";
	// 请求切换班级课程参数
	private String sTCParameter = "";
		
	// 班级课程
	private DialogUtil.TeachCourseDialog tcDialog;
	/**
	 * Built once by loadDataTeacherClass and reused by every LoadDataTeacherClassTask, so all
	 * class-list queries send identical parameters.
	 */
	private UIShowRequest tcRequest;
	/**
	 * Declared with the other class-switch fields; no method in this class reads or writes it.
	 */
	private UIShowResponse tcResponse;
	private ArrayList<TeacherSwitchClassCourseInfo> tcInfoList = new ArrayList<TeacherSwitchClassCourseInfo>();
	/**
	 * Display labels for the picker, each "department course". Index i lines up with
	 * teacherCourseUid[i].
	 */
	private String[] teacherCourse;
	/**
	 * Teacher uids in the same order as teacherCourse. The picker's selected index is used
	 * directly as an index into this array.
	 */
	private String[] teacherCourseUid;
	/**
	 * Kept so that a second tap on the class-switch tile cancels a query that is still running.
	 */
	private LoadDataTeacherClassTask loadDataTeacherClassTask;
	/**
	 * Kept so that a second OK on the picker cancels a switch that is still running.
	 */
	private SwitchTeacherClassCourseTask switchTCTask;

	/**
	 * Created on the first showTeacherCourses call and reused afterwards, so the OK and background
	 * listeners are attached only once.
	 */
	private NorbemexWheelViewHelper wheelHelper;

	// 版本更新
	private CheckVersionTask checkTask;
	private DownloadApkTask downloadTask;
	/**
	 * Created only by handler message 2. Messages 4 to 7 and onClick dereference it, so they
	 * depend on that message having run first.
	 */
	private DialogUtil.UpgradeDialog dialog;
	/**
	 * Set by CheckVersionTask and read by the handler, onCancel, onClick and the download task. It
	 * keeps its last value if a later check gets no service URL.
	 */
	private AppStartupResponse response;
	/**
	 * The downloaded APK. It is non-null only when the file exists and passed the signature check,
	 * or when a matching APK was already present.
	 */
	private File fileApk;
	/**
	 * Bytes written so far. The download thread writes it and handler message 5 reads it on the
	 * main thread.
	 */
	private int nProgress = 0;
	/**
	 * Percentage text for message 5, for example "50.0%". It is empty when the server sent no
	 * content length.
	 */
	private String sProgress = "";
	/**
	 * Time of the last version check. Setting it in onCreate means the first onResume does not
	 * trigger a check; one runs only once more than 86400 seconds have passed.
	 */
	private String sCheckTime;
	// 记录升级提示次数
	private int upgradeHintTime;

	// This page's layout: the shared parameter as it stood when the page was opened, which a later
	// show_home_page tap changes for the next page only.
	private final String sLayoutParameter = MainActivityForXuri.parameter;

	// 消息提示
	private ArrayList<RedPointCsvInfo> redPointList = new ArrayList<RedPointCsvInfo>();

	/**
	 * Sets up the view, the label, the class-switch request and the dialogs, then consumes any
	 * pending push payload. The tiles themselves are requested by loadData when the view reports a
	 * reload click.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_home_page_new);

		context = this;

		// The preference file name comes from ConstantUtil, so it must match the name used by the
		// login and other screens that read the same keys.
		setting = getSharedPreferences(ConstantUtil.getSharedPreferencesName(this), Activity.MODE_PRIVATE);

		//获取主页布局控件
		homePageView = (HomePageView) findViewById(R.id.homePageView);

		handler = new NorbemexUIHandler();

		String sClassName = SharedPreferencesUtil.getString(
				HomePageXuriActivity.this, "USER_LOGIN_DEPT_NAME", "");
		String sSubjectName = SharedPreferencesUtil.getString(
				HomePageXuriActivity.this, "USER_LOGIN_TEACH_COURSE_NAME", "");
		// The label shows the stored department and course names separated by one space, for
		// example "Class 3 Math". With nothing stored it is a single space.
		homePageView.setTextClass(sClassName + " " + sSubjectName);
		homePageView.setOnPageClickListener(new PageClickListener());
		homePageView.loading();

		// Only prepares tcRequest; nothing is sent until the class-switch tile is tapped.
		loadDataTeacherClass();

		tcDialog = new DialogUtil.TeachCourseDialog(this);

		loadingDialog = new DialogUtil.LoadingDialog(this);
		
		// Marks now as the last check time, which postpones the first automatic version check by a
		// day of resumes.
		sCheckTime = DateTimeUtil.getNowMsTime();

		// 处理推送的数据
		if (!DemoIntentService.PushData.equals("")) {
			// The push service leaves a "|"-separated key/value string in a static field; "\\|"
			// escapes the pipe because parseStr takes a regular expression.
			StringUtil stringUtil = new StringUtil();
			stringUtil.parseStr(DemoIntentService.PushData, "\\|");
			// Cleared before dispatch so that another onCreate does not replay the same push.
			DemoIntentService.PushData = "";

			String cmd = stringUtil.getValue("cmd");
			String action = stringUtil.getValue("action");
			String parameter = stringUtil.getValue("action_parameter");
			// Routed exactly like a tile tap, so the same login checks apply to push-opened
			// screens.
			handleCommand(cmd, action, parameter);
		}
	}

	/**
	 * Only builds the request for the teacher's class and course list. handleCommand sends it each
	 * time the matching tile is tapped.
	 */
	private void loadDataTeacherClass() {
		sTCCommand = "ui_show";
		sTCAction = "query_teacher_switch_class_course_list";
		sTCParameter = "";
		tcRequest = new UIShowRequest();
		tcRequest.setTransCode(sTCCommand);
		tcRequest.setAction(sTCAction);
		tcRequest.setParameter(sTCParameter);
	}

	/**
	 * Requests this page's tile layout, using the parameter captured when the activity was
	 * constructed. LoadDataTask filters the result into mainUIDataList and redraws the view.
	 */
	private void loadData() {
		//获取个人主页主板块数据
		UIShowRequest request = new UIShowRequest();
		request.setCommand("ui_show");
		request.setAction("show_home_page");
		request.setTransCode("ui_show");
		request.setParameter(sLayoutParameter);

		loadDataTask = new LoadDataTask(this, request);
		loadDataTask.execute();
	}

	/**
	 * Rebuilds the two parallel arrays from the server list and shows the picker. The preselected
	 * row is the last entry marked "Y", or row 0 if none is marked; for three entries with only
	 * the second marked, nSelect is 1.
	 */
	private void showTeacherCourses(ArrayList<TeacherSwitchClassCourseInfo> tcInfoList) {
		teacherCourse = new String[tcInfoList.size()];
		teacherCourseUid = new String[tcInfoList.size()];
		int nSelect = 0;
		for (int i = 0; i < tcInfoList.size(); i++) {
			TeacherSwitchClassCourseInfo info = tcInfoList.get(i);
			teacherCourse[i] = info.getDeptName() + " " + info.getCourseName();
			teacherCourseUid[i] = info.getTeacherUid();
			if (info.getSelected().equals("Y")) {
				nSelect = i;
			}
		}
		// The picker view and its listeners are built once. Later calls only reload data into the
		// existing helper.
		if (wheelHelper == null) {
			View pickerview = LayoutInflater.from(this).inflate(
					R.layout.norbemex_wheel_view, null);
			wheelHelper = new NorbemexWheelViewHelper(this, pickerview);
			wheelHelper.screenheight = DeviceUtil
					.getScreenHeight(HomePageXuriActivity.this);

			// OK switches to the uid at the wheel's current index, so teacherCourseUid must still
			// match the rows the wheel was given.
			pickerview.findViewById(R.id.btnOk).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							// An empty list has nothing to switch to: OK only closes the dialog.
							if (teacherCourseUid.length == 0) {
								tcDialog.dismiss();
								return;
							}
							// 这里处理切换班级
							if (switchTCTask != null
									&& switchTCTask.getStatus() == AsyncTask.Status.RUNNING) {
								// A switch already in flight is cancelled so that only the last
								// choice is applied.
								switchTCTask.cancel(true);
							}
							// The uid is read when OK is pressed, from the arrays set by the
							// latest showTeacherCourses call.
							switchTCTask = new SwitchTeacherClassCourseTask(
									teacherCourseUid[wheelHelper
											.getSelectItem()]);
							switchTCTask.execute();

							tcDialog.dismiss();
						}
					});

			// Tapping the dimmed background closes the picker without switching.
			pickerview.findViewById(R.id.imgBg).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							tcDialog.dismiss();
						}
					});

			tcDialog.setWheelHelper(wheelHelper);
		}
		// Passes the fresh labels and the preselected index, then refreshes so that a reopened
		// picker shows the current list.
		wheelHelper.initData(teacherCourse, nSelect);
		wheelHelper.refresh();

		tcDialog.show();
	}

	/**
	 * Triggers a version check through the handler when more than 86400 seconds have passed since
	 * the last one. For example, a resume 90000 seconds after the check in onCreate posts message
	 * 0.
	 */
	@Override
	protected void onResume() {
		
		// The empty-string test runs first, so getSeconds is not called on an empty start time.
		if (sCheckTime.equals("") || DateTimeUtil.getSeconds(sCheckTime, DateTimeUtil.getNowMsTime()).intValue() > 86400) {
			sCheckTime = DateTimeUtil.getNowMsTime();
			handler.sendEmptyMessage(0);
		}
		
		super.onResume();
	}

	@SuppressLint("HandlerLeak")
	private class NorbemexUIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Messages with any code other than those handled here fall through to default and are
			// ignored.
			switch (msg.what) {
			case 0:
				// 执行版本检测操作
				sCheckTime = DateTimeUtil.getNowMsTime();
				checkTask = new CheckVersionTask();
				checkTask.execute();
				break;
			case 2:
				// 弹出版本更新提示框
				dialog = new DialogUtil.UpgradeDialog(HomePageXuriActivity.this);
				String sDetail = "最新版本：<br/>" + response.getAppVersion();
				if (!response.getAppDetail().equals("")) {
					sDetail += "<br/><br/>更新内容：<br/>" + response.getAppDetail();
				}
				dialog.setUpgradeDetail(sDetail);
				// For a forced upgrade the cancel button is relabelled as exit, matching onCancel
				// and btnDealLater, which both exit the application in that case.
				if(response.getUpgradeStyle().toString().equals("force")){
					dialog.setCancelButtonText(getResources().getString(
							R.string.upgrade_dialog_exit_app));
				}
				// Both buttons route to this activity's onClick, which tells them apart by view
				// id.
				dialog.setOkClickListener(HomePageXuriActivity.this);
				dialog.setCancelClickListener(HomePageXuriActivity.this);
				dialog.setOnCancelListener(HomePageXuriActivity.this);
				dialog.show();
				break;
			case 4:
				// 下载完成
				dialog.setProgressText("下载完成" + "(100.0%)");
				// Fills the bar to its maximum whatever the last byte count was, so a matching APK
				// found on disk also shows as complete.
				dialog.setProgress(dialog.getProgressMax());
				break;
			case 5:
				// Once the byte count reaches the dialog maximum, message 4 is posted to show the
				// completed state instead of a running percentage. Without a known length (-1) it
				// never completes here.
				if (dialog.getProgressMax() > 0 && nProgress >= dialog.getProgressMax()) {
					// 通知下载完成
					handler.sendEmptyMessage(4);
				} else {
					dialog.setProgressText("正在下载：" + sProgress);
					dialog.setProgress(nProgress);
				}
				break;
			case 6:
				// A failed download re-enables cancelling and sets OK back to "download now", so
				// the next OK press starts a fresh download.
				dialog.setProgressText("下载失败，请重试！");
				dialog.setOkButtonText(getResources().getString(
						R.string.upgrade_dialog_download_now));
				dialog.setCancelButtonEnabled(true);
				dialog.setCancelable(true);
				break;
			case 7:
				// Same reset as message 6, but the message explains that external storage is
				// missing or not mounted.
				dialog.setProgressText("下载失败：当前SD卡不可用或不存在SD卡！");
				dialog.setOkButtonText(getResources().getString(
						R.string.upgrade_dialog_download_now));
				dialog.setCancelButtonEnabled(true);
				dialog.setCancelable(true);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Called when the upgrade dialog is cancelled by back or an outside touch. A forced upgrade
	 * exits the whole application, while an optional one only closes the dialog.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if(response.getUpgradeStyle().toString().equals("force")){
			ActivityUtil.getInstance().exitApplication();
		}else{
			dialog.dismiss();
		}
	}

	/**
	 * Maps a command/action pair to a screen. The first matching branch wins, so a pair listed
	 * twice only reaches its earlier branch. Most branches check USER_HAS_LOGIN and start
	 * LoginTabActivity instead when it is false or missing.
	 */
	public void handleCommand(String command, String action,
			String parameter) {
		// A null or empty command does nothing. The other two arguments are compared without null
		// checks and must be non-null.
		if (command == null || command.equals("")) {
			return;
		}
		
		if (command.equals("ui_show") 
				&& action.equals("query_teacher_switch_class_course_list")) {
			// 个人主页 切换班级
			if (setting.getBoolean("USER_HAS_LOGIN", false)){
				// A query still running is cancelled so that only one picker is opened per tap.
				if (loadDataTeacherClassTask != null
						&& loadDataTeacherClassTask.getStatus() == AsyncTask.Status.RUNNING) {
					loadDataTeacherClassTask.cancel(true);
				}
				// The result is shown through LoadDataTeacherClassTask.loadDataInfo, which calls
				// showTeacherCourses.
				loadDataTeacherClassTask = new LoadDataTeacherClassTask(this, tcRequest);
				loadDataTeacherClassTask.execute();
			}
			else{
				startActivity(LoginTabActivity.class);
			}
		}
		else if(command.equals("ui_show") && action.equals("jxt_notify_list")) {
			// 通知公告
			if (setting.getBoolean("USER_HAS_LOGIN", false)){
				Intent notify = new Intent(HomePageXuriActivity.this, NoticeList.class);
				startActivity(notify);
			}
			else{
				startActivity(LoginTabActivity.class);
			}
		}
		// 宵讲
		else if(command.equals("ui_show") && action.equals("jxt_leaspeech_list")){
			if (setting.getBoolean("USER_HAS_LOGIN", false)){
				startActivity(LeaspeechListActivity.class);
			}
			else{
				startActivity(LoginTabActivity.class);
			}
		}
		// 云相册
		else if(command.equals("ui_show") && action.equals("jxt_cphoto_album_list")){
			if (setting.getBoolean("USER_HAS_LOGIN", false)){
				// Only the exact parameter "view_type=school" opens the school album. Any other
				// value opens the class album.
				if(parameter.equals("view_type=school")){
					startActivity(SchoolAlbumActivity.class);
				} else {
					startActivity(ClassAlbumActivity.class);
				}
			}
			else{
				startActivity(LoginTabActivity.class);
			}
		}
		// 培训列表
		else if(command.equals("ui_show") && action.equals("txt_train_list")){
			if (setting.getBoolean("USER_HAS_LOGIN", false)) {
				startActivity(TrainListActivity.class);
			}else{
				startActivity(LoginTabActivity.class);
			}
		}
		//账本
				else if(command.equals("ui_show") && action.equals("hdict_query_account_info")){
					if (setting.getBoolean("USER_HAS_LOGIN", false))
					{
					 startActivity(HdictHomeActivity.class);
					}
					else
					{
						startActivity(LoginTabActivity.class);
					}
				}
	
		// 每日考勤-学生端
					else if(command.equals("ui_show") && action.equals("rollc_stu_my_child_rollc_list")){
						if (setting.getBoolean("USER_HAS_LOGIN", false))
						{
							startActivity(RollcEveryDayActivity.class);
						}
						else
						{
							startActivity(LoginTabActivity.class);
						}
					}
		// 每日考勤
					else if(command.equals("ui_show") && action.equals("atten_teacher_index")){
						if (setting.getBoolean("USER_HAS_LOGIN", false))
						{
							startActivity(RollcEveryDayNewActivity.class);
						}
						else
						{
							startActivity(LoginTabActivity.class);
						}
					}
		// 微课
		else if(command.equals("ui_show") && action.equals("wkx_lesson_list")){
			if (setting.getBoolean("USER_HAS_LOGIN", false))
			{
				startActivity(WeiKeListAcitivity.class);
			}
			else
			{
				startActivity(LoginTabActivity.class);
			}

		}
		else if(command.equals("ui_show") && action.equals("emark_paper_list")){
			// 云阅卷
			if (setting.getBoolean("USER_HAS_LOGIN", false)){
				startActivity(ScoreActivity.class);
			}
			else{
				startActivity(LoginTabActivity.class);
			}
		}
		else if(command.equals("ui_show") && action.equals("news_show_subject_list")){
			// News lists open without a login check and receive the triple unchanged as extras.
			Intent newsList = new Intent(HomePageXuriActivity.this, EduSubjectList.class);
			newsList.putExtra("cmd", command);
			newsList.putExtra("action", action);
			newsList.putExtra("parameter", parameter);
			startActivity(newsList);
		}
		else if (command.equals("ui_show") && action.equals("show_home_page")) {
			// The target parameter is stored in the shared static field before a new instance of
			// this activity is started; that instance copies it into sLayoutParameter when
			// constructed.
			MainActivityForXuri.parameter = parameter;
			startActivity(HomePageXuriActivity.class);
		}
		else if (command.equals("ui_show") && action.equals("scsummary_block_list")) {
			// Both school-news branches need a school id. Without one stored under "school_id",
			// the school chooser opens instead.
			String sSchoolId = SharedPreferencesUtil.getString(this, "school_id", "");

			if(sSchoolId.equals("")) {
				Intent scSummarySwitchSchool = new Intent(HomePageXuriActivity.this, ScSummarySwitchSchoolList.class);
				scSummarySwitchSchool.putExtra("cmd", "ui_show");
				scSummarySwitchSchool.putExtra("action", "scsummary_switch_school_list");
				scSummarySwitchSchool.putExtra("parameter", "");
				startActivity(scSummarySwitchSchool);
			} else {
				Intent scSummary = new Intent(HomePageXuriActivity.this, ScSummary.class);
				scSummary.putExtra("cmd", command);
				scSummary.putExtra("action", action);

				// Adds the stored school id in front unless the parameter already contains
				// "school_id". With id "S1" and parameter "page=1" the extra becomes
				// "school_id=S1&page=1"; an empty parameter leaves a trailing "&".
				if(!parameter.contains("school_id")) {
					scSummary.putExtra("parameter", "school_id=" + sSchoolId + "&" + parameter);
				} else {
					scSummary.putExtra("parameter", parameter);
				}

				startActivity(scSummary);
			}
		}
		else if(command.equals("ui_show") && action.equals("scnews_show_subject_list")) {
			String sSchoolId = SharedPreferencesUtil.getString(this, "school_id", "");

			if(sSchoolId.equals("")) {
				Intent scSummarySwitchSchool = new Intent(HomePageXuriActivity.this, ScSummarySwitchSchoolList.class);
				scSummarySwitchSchool.putExtra("cmd", "ui_show");
				scSummarySwitchSchool.putExtra("action", "scsummary_switch_school_list");
				scSummarySwitchSchool.putExtra("parameter", "");
				startActivity(scSummarySwitchSchool);
			} else {
				Intent scNewsList = new Intent(HomePageXuriActivity.this, ScEduSubjectList.class);
				scNewsList.putExtra("cmd", command);
				scNewsList.putExtra("action", action);

				if(!parameter.contains("school_id")) {
					scNewsList.putExtra("parameter", "school_id=" + sSchoolId + "&" + parameter);
				} else {
					scNewsList.putExtra("parameter", parameter);
				}

				startActivity(scNewsList);
			}
		}
		else if (command.equals("ui_show") && action.equals("bbs_show_block_list")) {
			// The forum block list opens without a login check.
			Intent bbsBlockList = new Intent(HomePageXuriActivity.this, BBSBlockList.class);
			bbsBlockList.putExtra("cmd", command);
			bbsBlockList.putExtra("action", action);
			bbsBlockList.putExtra("parameter", parameter);
			startActivity(bbsBlockList);
		}
		else if(command.equals("shake_over")){
			if (setting.getBoolean("USER_HAS_LOGIN", false))
			{
			 startActivity(ShakeActivity.class);
			}
			else
			{
				startActivity(LoginTabActivity.class);
			}
		}
		else if(command.equals("ui_show") && action.equals("chat_addr_book_query")){
			if (setting.getBoolean("USER_HAS_LOGIN", false)){
				startActivity(ConstactsLableTabActivity.class);
			}
			else{
				startActivity(LoginTabActivity.class);
			}
		}
		else if(command.equals("ui_show") && action.equals("chat_query_session_pieces")){
			if (setting.getBoolean("USER_HAS_LOGIN", false)){
				// Opens the chat screen on the class group session, with a fixed display name.
				Intent chat = new Intent(context, ChatActivity.class);
				chat.putExtra("session_type", "class_group");
				chat.putExtra("user_name", "班级群");
				startActivity(chat);
			}
			else{
				startActivity(LoginTabActivity.class);
			}
		}
		else if(command.equals("user_account_info_get")){
			if (setting.getBoolean("USER_HAS_LOGIN", false)){
				startActivity(AccountActivity.class);
			}
			else{
				startActivity(LoginTabActivity.class);
			}
		}
		else if(command.equals("rolling_enter")){
			if (setting.getBoolean("USER_HAS_LOGIN", false)){
				startActivity(RotaryTable.class);
			}
			else{
				startActivity(LoginTabActivity.class);
			}
		}
		else if(command.equals("ui_show") && action.equals("labrary_action")){
			if (setting.getBoolean("USER_HAS_LOGIN", false)){
				// The helper pairs names with values by position, so "asafService" gets the
				// service code and "title" gets the page title.
				startActivity(AsafService.class, new String[]{"asafService", "title"}, "P14", "数字读书馆");
			}
			else{
				startActivity(LoginTabActivity.class);
			}
		}
		else if(command.equals("ui_show") && action.equals("memory_word_action")){
           if (setting.getBoolean("USER_HAS_LOGIN", false)){
        	   // Builds the same two extras as the helper does for the other AsafService branches.
        	   Intent asafService_memory_word = new Intent(HomePageXuriActivity.this, AsafService.class);
        	   asafService_memory_word.putExtra("asafService", "P13");
        	   asafService_memory_word.putExtra("title", "我爱记单词");
        	   startActivity(asafService_memory_word);
			}else{
				 Intent login = new Intent(HomePageXuriActivity.this,LoginTabActivity.class);
		         startActivity(login);
			}
		}
		else if(command.equals("ui_show") && action.equals("video_action")){
			if (setting.getBoolean("USER_HAS_LOGIN", false)){
				startActivity(AsafService.class, new String[]{"asafService", "title"}, "P15", "名师视频");
			}
			else{
				startActivity(LoginTabActivity.class);
			}
		}
		else if(command.equals("open_asaf_url")){
			if (setting.getBoolean("USER_HAS_LOGIN", false)){
				// The whole parameter is passed to AsafService as its "url" extra.
				startActivity(AsafService.class, new String[]{"url"}, parameter);
			}
			else{
				startActivity(LoginTabActivity.class);
			}

		}
		else if (command.equals("open_url") && !parameter.equals("")) {
			// An empty parameter skips this branch and falls through to the later checks. No login
			// is required.
			startActivity(CommonWebViewActivity.class, new String[]{"weburl"}, parameter);
		}
		else if (command.equals("open_ctc_url") && !parameter.equals("")) {
			// Appends the stored account uid as a teuid query, so parameter "page" becomes
			// "page?teuid=" followed by the uid, or "page?teuid=" when no uid is stored.
			startActivity(CommonWebViewActivity.class, new String[]{"weburl"},
					parameter + "?teuid=" + setting.getString("USER_LOGIN_ACCOUNT_UID", ""));
		}
		else if (command.equals("show_fobideen_msg") && !parameter.equals("")) {
			// 弹出警告提示框
			final DialogUtil.TipDialog tipDialog = new DialogUtil.TipDialog(HomePageXuriActivity.this);
			// 提示标题
			tipDialog.setTitle("温馨提示");
			// 提示内容
			tipDialog.setMessage(parameter);
			// 设置确定按钮
			tipDialog.setOkClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tipDialog.dismiss();
				}
			});
			// 展示警告对话框
			tipDialog.show();
		}
		else if(command.equals("ui_show") && action.equals("vote_works_list")){
            if (setting.getBoolean("USER_HAS_LOGIN", false)){
            	// The parameter is passed as both "weburl" and "url", and showBT and btType turn
            	// on the web view's article button.
            	Intent ranking = new Intent(HomePageXuriActivity.this, CommonWebViewActivity.class);
				ranking.putExtra("title", "规则介绍");
				ranking.putExtra("weburl", parameter);
				ranking.putExtra("url", parameter);
				ranking.putExtra("showBT", true);
				ranking.putExtra("btType", "article");
				startActivity(ranking);
			}
			else{
				Intent login = new Intent(HomePageXuriActivity.this,LoginTabActivity.class);
		         startActivity(login);
			}
		}

		else if(command.equals("ui_show") && action.equals("article_history")){
			if (setting.getBoolean("USER_HAS_LOGIN", false)){

				startActivity( ArticleAcitivity.class);
			}
			else{
				startActivity(LoginTabActivity.class);
			}
		}

		else if(parameter.equals("http://open.aedu.cn/passport/mobilelogin?appcode=YOUR_APP_CODE&logintype=2&appId=T01")) {
			// This branch tests only the parameter, whatever the command, and is reached only when
			// no earlier branch matched.
			if (setting.getBoolean("USER_HAS_LOGIN", false)){

				startActivity(ScoreActivity.class);
			}
			else{
				startActivity(LoginTabActivity.class);
			}
		}
		else if(command.equals("ui_show") && action.equals("idf_score_main_list")){
			if (setting.getBoolean("USER_HAS_LOGIN", false)){

				startActivity(ScoreActivity.class);
			}
			else{
				startActivity(LoginTabActivity.class);
			}
		}
		else if(command.equals("ui_show") && action.equals("ykt_get_card_trade_info")){
			if (setting.getBoolean("USER_HAS_LOGIN", false)){

				startActivity(YKTListActivity.class);
			}
			else{
				startActivity(LoginTabActivity.class);
			}
		}
		else if(command.equals("ui_show") && action.equals("show_home_page")){
			if (setting.getBoolean("USER_HAS_LOGIN", false)){
				MainActivity.parameter = parameter;
				startActivity(HomePageXuriActivity.class);
			}else{
				startActivity(LoginTabActivity.class);
			}
		}
		else if(command.equals("ui_show") && action.equals("atten_stu_my_child_atten_list")){
			if (setting.getBoolean("USER_HAS_LOGIN", false))
			{
				// The student attendance action opens the same screen as the teacher's
				// atten_teacher_index action.
				startActivity(RollcEveryDayNewActivity.class);
			}
			else
			{
				startActivity(LoginTabActivity.class);
			}
		}

		else if(command.equals("ui_show") && action.equals("jx_class_video")){
			if (setting.getBoolean("USER_HAS_LOGIN", false))
			{
				startActivity(JiangjieActivity.class);
			}
			else
			{
				startActivity(LoginTabActivity.class);
			}
		}



		else if (command.equals("ui_show") && action.equals("chat_query_new_piece_cnt")) {
			// 未读消息
			if (setting.getBoolean("USER_HAS_LOGIN", false)){
				startActivity(ChatListActivity.class);
			}
			else{
				startActivity(LoginTabActivity.class);
			}
		}
		else if(command.equals("ui_show") && action.equals("get_class_schedule_list")){
			if (setting.getBoolean("USER_HAS_LOGIN", false)) {
				startActivity(ScheduleActivity.class);
			}
			else{
				startActivity(LoginTabActivity.class);
			}
		}
		else if(command.equals("ui_show") && action.equals("jxt_honor_get_list")){
		    if (setting.getBoolean("USER_HAS_LOGIN", false)){
			    startActivity(HonorListActivity.class);
		    }
		    else{
			    startActivity(LoginTabActivity.class);
		    }
	    }
	}

	/**
	 * 主界面的页面点击事件
	 */
	private class PageClickListener implements HomePageView.OnPageClickListener{

		/**
		 * Tile taps take the same path as push payloads.
		 */
		@Override
		public void onClick(String command, String action, String parameter) {
			// 界面跳转
			handleCommand(command, action,parameter);
		}

		@Override
		public void onReloadClick(){
			// Reload issues a fresh show_home_page request for this page's layout.
			loadData();
		}
	}

	/**
	 * 主页面类别的获取网络数据的类
	 */
	private class LoadDataTask extends NorbemexUIShowTask {
		/**
		 * 构造方法
		 * @param activity     上下文对象
		 * @param request      发送传回服务器的相关信息
		 */
		public LoadDataTask(Activity activity,UIShowRequest request) {
			super(activity,request);
		}

		/**
		 * csv解析数据的方法
		 */
		@Override
		protected List<?> readDataInfoCsv(String path, int position) {
			// The position argument is ignored, since the home-page response has a single CSV,
			// read as tile rows.
			return NorbemexFileUtil.readMainUIDataCsv(path);
		}

		@Override
		protected void loadDataInfo(Map<Integer, List<?>> dataInfoMap) {
			// USER_CHOOSE_MODEL lists actions whose tiles are hidden. An empty string hides
			// nothing.
			String model = setting.getString("USER_CHOOSE_MODEL", "");
			// 获取板块数据
			ArrayList<MainUIDataCsvInfo> list = (ArrayList<MainUIDataCsvInfo>) dataInfoMap.get(0);
			// A null list keeps the previous tiles. A non-null list replaces them, so an empty
			// list clears the page.
			if (list != null) {
				mainUIDataList.clear();
				for (MainUIDataCsvInfo info : list) {
					// A tile stays when it has no action or its action is not a substring of the
					// model. With model "wkx_lesson_list,emark_paper_list", both of those tiles
					// are dropped; because the match is by substring, any action contained in that
					// text is dropped as well.
					if ("".equals(info.getAction()) || !model.contains(info.getAction())) {
						//根据权限将本条板块数据放入主页数据源中
						mainUIDataList.add(info);
					}
				}
			}
		}

		/**
		 * Draws the filtered tiles and then notifies the view that its data changed.
		 */
		@Override
		protected void onSuccess() {
			// 加载主页界面板块布局
			homePageView.createView(mainUIDataList);
			//通知控件数据已更新
			homePageView.setDataChangedNotifiet();
			super.onFinish();
		}

		@Override
		protected void onFail(){
			// 加载主页界面板块布局
			homePageView.createView(mainUIDataList);
			//通知控件数据已更新
			homePageView.setDataChangedNotifiet();
			super.onFail();
		}
	}

	/**
	 * 切换班级的获取网络数据的类
	 */
	private class LoadDataTeacherClassTask extends NorbemexUIShowTask {
		/**
		 * 构造方法
		 * @param activity     上下文对象
		 * @param request      发送传回服务器的相关信息
		 */
		public LoadDataTeacherClassTask(Activity activity,UIShowRequest request) {
			super(activity,request);
		}

		/**
		 * csv解析数据的方法
		 */
		@Override
		protected List<?> readDataInfoCsv(String path, int position) {
			// Parses the teacher's class and course rows from the downloaded CSV. The position is
			// not used.
			return NorbemexFileUtil.readTeacherSwitchClassCourseInfo(path);
		}

		@Override
		protected void loadDataInfo(Map<Integer, List<?>> dataInfoMap) {
			// 获取学校年级班级列表
			ArrayList<TeacherSwitchClassCourseInfo> list = (ArrayList<TeacherSwitchClassCourseInfo>) dataInfoMap.get(0);
			// A null list shows nothing. An empty list opens a picker with no rows, whose OK only
			// closes it.
			if (list != null) {
				showTeacherCourses(list);
			}

		}
	}

	/**
	 * Handles the two upgrade dialog buttons. The OK button's current text is the state machine:
	 * "download now" starts, "cancel download" stops, and any other text installs fileApk.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDownloadNow:
			// The text comparison uses the same string resources the handler and tasks set, so a
			// label changed in one place must change in all.
			if(dialog.getOkButtonText().equals(
					getResources().getString(R.string.upgrade_dialog_download_now)))
			{
				// 正在下载
				dialog.setCancelButtonEnabled(false);
				dialog.setCancelable(false);
				dialog.setProgressText("正在下载："
						+ "00.0%");
				dialog.setProgressBarVisibility(View.VISIBLE);
				dialog.setProgress(0);
				dialog.setOkButtonText(getResources().getString(
						R.string.upgrade_dialog_cancel_download));
	
				// A new task is created on each start, because an AsyncTask can be executed only
				// once.
				downloadTask = new DownloadApkTask();
				downloadTask.execute();
			}
			else if (dialog.getOkButtonText().equals(
					getResources().getString(R.string.upgrade_dialog_cancel_download)))
			{
				// 取消下载
				if (downloadTask != null
						&& downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
					// Cancelling stops the read loop at its next chunk. The partial file is then
					// deleted from the same path downloadApkFile writes to.
					downloadTask.cancel(true);
				}
				String sFileName = NorbemexFileUtil.getFileName(response.getAppUrl());
				NorbemexFileUtil.deleteFile(ConstantUtil.getNewApplicationDownloadPath(HomePageXuriActivity.this) + sFileName);
				dialog.setProgressBarVisibility(View.GONE);
				dialog.setCancelButtonEnabled(true);
				dialog.setCancelable(true);
				dialog.setOkButtonText(getResources().getString(
						R.string.upgrade_dialog_download_now));
			}
			else
			{
				// 安装最新版本
				if (fileApk != null) {
					installApk(fileApk);
				}
			}
			break;
		case R.id.btnDealLater:
			// For a forced upgrade, declining closes the dialog and exits the application.
			if(response.getUpgradeStyle().toString().equals("force")){
				dialog.dismiss();
				ActivityUtil.getInstance().exitApplication();
			}else{
				dialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	// 版本更新类
	private class CheckVersionTask extends AsyncTask<Object, Object, Object> {

		/**
		 * Builds an app-startup request describing the device and network, posts it to the service
		 * URL for its transaction code, follows one redirect, and stores the parsed reply in
		 * response. Cancellation is checked between stages.
		 */
		@Override
		protected Object doInBackground(Object... params) {

			// 初始化软件更新请求对象
			AppStartupRequest request = new AppStartupRequest();
			// IS_NEW_TERMINAL defaults to true, so the first check on a device reports a new
			// terminal. A successful reply sets it to false.
			if (setting.getBoolean("IS_NEW_TERMINAL", true)) {
				request.setIsNewTerminal(true);
			}

			// 设定终端相关信息
			if (!isCancelled()) {
				request.setIMEI(DeviceUtil.getPhoneIMEI(HomePageXuriActivity.this));
				request.setIMSI(DeviceUtil.getPhoneIMSI(HomePageXuriActivity.this));
				request.setAppVersion(DeviceUtil
						.getAppVersion(HomePageXuriActivity.this));
				request.setClientOS("Android");
				request.setOSVersion(DeviceUtil.getSDKVersion());
				request.setManufacturer(DeviceUtil.getManufacturer());
				request.setPhoneModel(DeviceUtil.getPhoneModel());
				request.setResolution(DeviceUtil
						.getResolution(HomePageXuriActivity.this));
				request.setGeneration(DeviceUtil
						.getGeneration(HomePageXuriActivity.this));
				request.setNetworkType(DeviceUtil
						.getNetworkType(HomePageXuriActivity.this));
				request.setOperatorName(DeviceUtil
						.getOperatorName(HomePageXuriActivity.this));
				request.setPhoneType(DeviceUtil
						.getPhoneType(HomePageXuriActivity.this));
				request.setRoamingStatus(DeviceUtil
						.getRoamingStatus(HomePageXuriActivity.this));

				// The preferred APN is optional. The request is sent without it when none is
				// found.
				ApnInfo apnInfo = NorbemexApnUtil
						.getPreferApn(HomePageXuriActivity.this);
				if (apnInfo != null) {
					request.setCurrentApn(apnInfo.getApn());
				}

				// 设置是否用WIFI
				if (!isCancelled()) {
					// Only the exact string "WiFi" from DeviceUtil counts as Wi-Fi; every other
					// value sends false.
					if (DeviceUtil.getConnectNetwork(HomePageXuriActivity.this)
							.equals("WiFi")) {
						request.setUsingWifi(true);
					} else {
						request.setUsingWifi(false);
					}

					// 检测软体服务端最新版本，并返回是否为最新版
					if (!isCancelled()) {
						String sServiceUrl = NetworkUtil.getServiceUrl(
								HomePageXuriActivity.this, request.getTransCode(), "");
						// Without a configured service URL no request is sent, and response keeps
						// whatever an earlier check stored.
						if (!sServiceUrl.equals("")) {
							String sResponse = NetworkUtil.getPostResponse(
									HomePageXuriActivity.this, sServiceUrl,
									request.toXMLString(HomePageXuriActivity.this), 1000, 1500);
							BaseResponse baseResponse = XMLHandlerUtil.getBaseResponse(sResponse);
							// A reply carrying a redirect URL saves that URL for this transaction
							// code and posts the same request once more. Only one redirect is
							// followed.
							if(baseResponse != null && !baseResponse.getRedirectUrl().equals("")) {
								sServiceUrl = baseResponse.getRedirectUrl();
								NetworkUtil.setServiceUrl(HomePageXuriActivity.this, request.getTransCode(), "", sServiceUrl);
								sResponse = NetworkUtil.getPostResponse(HomePageXuriActivity.this,
										sServiceUrl, request.toXMLString(HomePageXuriActivity.this), 1000, 1500);
							}
							response = XMLHandlerUtil.getUpgradeResponse(sResponse);
						}

						// 更新服务端获取到的MAC地址信息
						if (response != null && !isCancelled()) {
							// The server may return a new MAC address. DeviceUtil stores it only
							// when it is non-empty.
							if (!response.getNewMacAddress().equals("")) {
								DeviceUtil.setMacAddress(HomePageXuriActivity.this,response.getNewMacAddress());
							}

							// 获取SharedPreferences编辑器
							SharedPreferences.Editor editor = setting.edit();
							editor.putBoolean("IS_NEW_TERMINAL",false); // 非新终端
							editor.commit();
						}
					}
				}
			}
			return null;
		}

		/**
		 * A forced upgrade always posts message 2. An optional one is offered only when the
		 * installed version differs from the stored UPGRADE_VERSION and fewer than three hints
		 * were shown: a stored count of 2 becomes 3 and the dialog appears, and the next time the
		 * count of 3 suppresses it.
		 */
		@Override
		protected void onPostExecute(Object result) {
			if (!isCancelled() && response != null
					&& response.getUpgradeStyle() != NorbemexEnumUtil.UpgradeStyle.None) {
				// 发现新版本
				if(response.getUpgradeStyle().toString().equals("force")){
					handler.sendEmptyMessage(2);
				}else{
					upgradeHintTime = setting.getInt("UPGRADE_HINT_TIME", 0);
					String lastShowVersion = setting.getString("UPGRADE_VERSION", "");
					if(!DeviceUtil.getAppVersion(HomePageXuriActivity.this).equals(lastShowVersion) && upgradeHintTime < 3){
						// 获取SharedPreferences编辑器
						SharedPreferences.Editor editor = setting.edit();

						// The count is saved before the dialog is shown, so a prompt counts even
						// if it is dismissed at once.
						upgradeHintTime++;

						// 缓存更新次数
						editor.putInt("UPGRADE_HINT_TIME", upgradeHintTime);

						editor.commit();
						handler.sendEmptyMessage(2);
					}
				}
			}
		}
	}

	// 下载最新程序包
	private class DownloadApkTask extends AsyncTask<Object, Object, Object> {

		/**
		 * The result travels through the fileApk field rather than the return value, so
		 * onPostExecute reads the field.
		 */
		@Override
		protected Object doInBackground(Object... params) {

			if (!isCancelled()) {
				fileApk = downloadApkFile();
			}

			return null;
		}

		// 下载文件
		private File downloadApkFile() {

			File file = null;
			// Kept out here so that a failed download can close them.
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;

			// The download directory is used only when external storage reports MEDIA_MOUNTED;
			// otherwise message 7 is posted.
			String sSdCard = Environment.getExternalStorageState();
			if (isCancelled()) {
				file = null;
			} else {
				if (sSdCard.equals(Environment.MEDIA_MOUNTED)) {
					try {
						if (isCancelled()) {
							file = null;
						} else {
							// 判断下载目录是否存在,不存在则创建
							File dir = new File(
									ConstantUtil.getNewApplicationDownloadPath(HomePageXuriActivity.this));
							// mkdirs creates any missing parent folders. Its result is not
							// checked, so a failure shows up later as an exception and message 6.
							if (dir == null || !dir.exists()) {
								dir.mkdirs();
							}
							// The local file name is derived from the download URL, the same way
							// the cancel handler in onClick derives it to delete the partial file.
							String sFileName = NorbemexFileUtil
									.getFileName(response.getAppUrl());
							file = new File(
									ConstantUtil.getNewApplicationDownloadPath(HomePageXuriActivity.this)
											+ sFileName);

							// 已存在相同版本的apk则直接提示下载完成，否则重新下载
							if (file.exists()
									&& compareApkFile(file.getPath(),
											response.getAppVersion(),
											getPackageName())) {
								// An existing file with this package name, the offered version
								// name and a matching signature is reused. Message 4 shows
								// completion and the file is returned for installation.
								handler.sendEmptyMessage(4);
							} else {
								// 得到网络链接资源
								String sUrl = URLEncoder.encode(
										response.getAppUrl(), "UTF-8")
										.replaceAll("\\+", "%20");
								sUrl = sUrl.replaceAll("%3A", ":").replaceAll(
										"%2F", "/").replaceAll("%3F", "?").replaceAll("%3D", "=")
										.replaceAll("%26", "&").replaceAll("%25", "%"); // 还原转码后的URL

								URL url = new URL(sUrl);
								conn = (HttpURLConnection) url
										.openConnection();
								// Ten-second connect timeout. No read timeout is set.
								conn.setConnectTimeout(10000);
								// getContentLength returns -1 when the server sends no length. The
								// bar maximum is then -1 and message 5 never turns into message 4.
								int nTotal = conn.getContentLength();
								dialog.setProgressMax(nTotal);
								if (isCancelled()) {
									file = null;
								} else {
									is = conn.getInputStream();
									if (!isCancelled()) {
										// 删除原文件
										file.delete();
										fos = new FileOutputStream(
												file);
										BufferedInputStream bis = new BufferedInputStream(
												is);
										byte[] buffer = new byte[1024];
										nProgress = 0;
										while (true) {
											// Reads in 1 KB chunks and stops at end of stream or
											// as soon as the task is cancelled.
											int nLength = bis.read(buffer);
											if (nLength == -1 || isCancelled()) {
												break;
											}
											fos.write(buffer, 0, nLength);
											nProgress = nProgress + nLength;
											// 处理实际进度信息, left out when the server sent no length
											sProgress = nTotal <= 0 ? "" : String.format(
													"%2.1f",
													(float) nProgress / nTotal
															* 100)
													+ "%";
											// One progress message is posted per chunk. The
											// handler reads the shared fields, so it shows the
											// latest values rather than those at posting time.
											handler.sendEmptyMessage(5);
										}
										fos.close();
										bis.close();
										is.close();
										// 校验下载的apk与当前应用的包名及签名一致
										if (!isCancelled()
												&& !hasInstalledSignature(file.getPath())) {
											file.delete();
											handler.sendEmptyMessage(6);
											file = null;
										}
									} else {
										is.close();
										file = null;
									}
								}
							}
						}
					} catch (Exception e) {
						// The file, the stream and the connection are closed.
						try {
							if (fos != null) fos.close();
							if (is != null) is.close();
						} catch (Exception e1) {
						}
						if (conn != null) conn.disconnect();
						handler.sendEmptyMessage(6);
						file = null;
					}
				} else {
					// 提示SD卡不可用
					handler.sendEmptyMessage(7);
					file = null;
				}
			}

			return file;
		}

		/**
		 * Not called after cancel. On completion it re-enables dismissing the dialog and, if a
		 * verified file exists, relabels OK as install and opens the installer right away.
		 */
		@Override
		protected void onPostExecute(Object result) {
			if (!isCancelled()) {
				dialog.setCancelButtonEnabled(true);
				dialog.setCancelable(true);
				// 下载完成提示安装
				if (fileApk != null) {
					dialog.setOkButtonText(getResources().getString(
							R.string.upgrade_dialog_install_new_version));
					installApk(fileApk);
				}
			}
		}
	}

	// 切换班级课程
	private class SwitchTeacherClassCourseTask extends AsyncTask<Object, Object, UserSwitchTeacherClassCourseResponse> {

		/**
		 * The teacher uid chosen in the picker, sent as the switch target.
		 */
		private String switchToTeacherUid = "";

		public SwitchTeacherClassCourseTask(String uid) {
			switchToTeacherUid = uid;
		}

		@Override
		protected void onPreExecute() {
			// The loading dialog covers the request and is dismissed in onPostExecute.
			if (!isCancelled()) {
				loadingDialog.show();
			}
		}

		/**
		 * Posts the switch request, follows one redirect the same way the version check does, and
		 * returns the parsed reply. A missing service URL returns null.
		 */
		@Override
		protected UserSwitchTeacherClassCourseResponse doInBackground(Object... params) {
			UserSwitchTeacherClassCourseResponse switchResponse = null;
			UserSwitchTeacherClassCourseRequest switchTCRequest = new UserSwitchTeacherClassCourseRequest();
			switchTCRequest.setSwitchToTeacherUid(switchToTeacherUid);
			String sServiceUrl = NetworkUtil.getServiceUrl(HomePageXuriActivity.this,
					switchTCRequest.getTransCode(), "");
			if (!sServiceUrl.equals("")) {
				String sResponse = NetworkUtil.getPostResponse(HomePageXuriActivity.this,
						sServiceUrl, switchTCRequest.toXMLString(HomePageXuriActivity.this));
				BaseResponse baseResponse = XMLHandlerUtil.getBaseResponse(sResponse);
				if (baseResponse != null && !baseResponse.getRedirectUrl().equals("")) {
					sServiceUrl = baseResponse.getRedirectUrl();
					NetworkUtil.setServiceUrl(HomePageXuriActivity.this, switchTCRequest.getTransCode(), "", sServiceUrl);
					sResponse = NetworkUtil.getPostResponse(HomePageXuriActivity.this,
							sServiceUrl, switchTCRequest.toXMLString(HomePageXuriActivity.this));
				}
				switchResponse = XMLHandlerUtil.getUserSwitchTeacherClassCourseResponse(sResponse);
			}
			return switchResponse;
		}

		@Override
		protected void onPostExecute(UserSwitchTeacherClassCourseResponse result) {
			if (!isCancelled()) {
				loadingDialog.dismiss();
				// A null result is reported as a network failure. A non-empty error code shows the
				// server's error text, and only an empty one goes on to apply the switch.
				if (result == null) {
					Toast.makeText(HomePageXuriActivity.this,
							"切换失败：网络连接异常", Toast.LENGTH_SHORT).show();
				} else if (!result.getErrorCode().equals("")) {
					Toast.makeText(HomePageXuriActivity.this,
							"切换失败：" + result.getErrorString(), Toast.LENGTH_SHORT).show();
				} else {
					// 重新设置推送标签：学校、学校+班级、用户
					Tag[] tagParam = {new Tag(), new Tag(), new Tag()};
					tagParam[0].setName(result.getSchoolId());
					tagParam[1].setName(result.getSchoolId() + result.getDeptId());
					tagParam[2].setName(result.getUserAccountUid().replace("-", ""));
					// The current time in milliseconds is passed as the request's serial number.
					int nResult = PushManager.getInstance().setTag(HomePageXuriActivity.this,
							tagParam, String.valueOf(System.currentTimeMillis()));
					boolean bSetTag;
					// Result 0 means the tags were set. 20001 gets the "too many tags" toast, and
					// any other code gets the generic setTag failure toast.
					switch (nResult) {
					case 0:
						bSetTag = true;
						break;
					case 20001:
						bSetTag = false;
						Toast.makeText(HomePageXuriActivity.this,
								"登录失败：tag数量过大。", Toast.LENGTH_SHORT).show();
						break;
					default:
						bSetTag = false;
						Toast.makeText(HomePageXuriActivity.this,
								"登录失败：setTag异常。", Toast.LENGTH_SHORT).show();
						break;
					}
					// The stored user fields change only when tagging succeeded. If the server
					// accepted the switch but tagging failed, the local profile keeps the old
					// class.
					if (bSetTag) {
						// 保存切换后的用户信息
						SharedPreferences.Editor editor = setting.edit();
						editor.putString("USER_LOGIN_ACCOUNT_UID", result.getUserAccountUid());
						editor.putString("USER_LOGIN_NAME", result.getUserName());
						editor.putString("USER_LOGIN_HEAD_RAW_URL", result.getUserHeadRawUrl());
						editor.putString("USER_LOGIN_HEAD_ICON_URL", result.getUserHeadIconUrl());
						editor.putString("USER_LOGIN_SCHOOL_ID", result.getSchoolId());
						editor.putString("USER_LOGIN_SCHOOL_NAME", result.getSchoolName());
						editor.putString("USER_LOGIN_DEPT_ID", result.getDeptId());
						editor.putString("USER_LOGIN_DEPT_NAME", result.getDeptName());
						editor.putString("USER_LOGIN_TEACH_COURSE_ID", result.getTeachCourseId());
						editor.putString("USER_LOGIN_TEACH_COURSE_NAME", result.getTeachCourseName());
						// Marks the user as logged in and past first entry, as a fresh login
						// would.
						editor.putBoolean("USER_HAS_LOGIN", true);
						editor.putBoolean("USER_IS_FRIST_ENTER", false);
						editor.commit();

						// Re-reads the just-committed names so that the header label shows the new
						// class and course.
						String sClassName = SharedPreferencesUtil.getString(
								HomePageXuriActivity.this, "USER_LOGIN_DEPT_NAME", "");
						String sSubjectName = SharedPreferencesUtil.getString(
								HomePageXuriActivity.this, "USER_LOGIN_TEACH_COURSE_NAME", "");
						homePageView.setTextClass(sClassName + " " + sSubjectName);

						// 清除与班级相关的缓存
						UIShowRequest request = new UIShowRequest();
						request.setCommand("ui_show");
						request.setAction("query_teacher_switch_class_course_list");
						SQLiteDBUtil.getInstance(HomePageXuriActivity.this).delUiShowRequestCacheByAction(request);
						request.setAction("txt_train_list");
						SQLiteDBUtil.getInstance(HomePageXuriActivity.this).delUiShowRequestCacheByAction(request);
						request.setAction("txt_fillin_summary");
						SQLiteDBUtil.getInstance(HomePageXuriActivity.this).delUiShowRequestCacheByAction(request);
						request.setAction("txt_fillin_ques_list");
						SQLiteDBUtil.getInstance(HomePageXuriActivity.this).delUiShowRequestCacheByAction(request);
						request.setAction("txt_fillin_ques_detail");
						SQLiteDBUtil.getInstance(HomePageXuriActivity.this).delUiShowRequestCacheByAction(request);
						request.setAction("txt_fillin_kbnode");
						SQLiteDBUtil.getInstance(HomePageXuriActivity.this).delUiShowRequestCacheByAction(request);
						request.setAction("txt_lecture_play_intro");
						SQLiteDBUtil.getInstance(HomePageXuriActivity.this).delUiShowRequestCacheByAction(request);
						request.setAction("jxt_notify_list");
						SQLiteDBUtil.getInstance(HomePageXuriActivity.this).delUiShowRequestCacheByAction(request);
						request.setAction("jxt_leaspeech_list");
						SQLiteDBUtil.getInstance(HomePageXuriActivity.this).delUiShowRequestCacheByAction(request);
						request.setAction("chat_addr_book_query");
						SQLiteDBUtil.getInstance(HomePageXuriActivity.this).delUiShowRequestCacheByAction(request);
						SQLiteDBUtil.getInstance(HomePageXuriActivity.this).delAllAlbumListCache();

						Toast.makeText(HomePageXuriActivity.this, "切换班级成功。", Toast.LENGTH_SHORT).show();
					}
				}
				// A pop-up message from the server is shown whenever the reply has one, whether or
				// not the switch succeeded.
				if (result != null && !result.getPopMsg().equals("")) {
					Toast.makeText(HomePageXuriActivity.this, result.getPopMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 判断已下载的apk是否为指定包名和版本
	 * 
	 * @param sFilePath
	 * @param sVersion
	 * @param sPackageName
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private boolean compareApkFile(String sFilePath, String sVersion,
			String sPackageName) {
		// Returns true only when the archive parses, its package name and version name equal the
		// given ones, and its signatures match the installed app. Any exception gives false.
		boolean bSame = false;

		try {
			PackageInfo packageInfo = getPackageManager()
					.getPackageArchiveInfo(sFilePath,
							PackageManager.GET_ACTIVITIES);
			if (packageInfo != null && sPackageName.equals(packageInfo.packageName) 
					&& sVersion.equals(packageInfo.versionName)
					&& hasInstalledSignature(sFilePath)) {
				bSame = true;
			}
		} catch (Exception e) {

		}

		return bSame;
	}

	/**
	 * 判断apk文件的包名和签名是否与当前应用一致
	 */
	@SuppressWarnings("deprecation")
	private boolean hasInstalledSignature(String sFilePath) {
		// Reads signatures from both the archive and the installed package. Arrays.equals compares
		// them element by element in order, and an archive with no signatures fails.
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(sFilePath,
					PackageManager.GET_SIGNATURES);
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return archiveInfo != null
					&& getPackageName().equals(archiveInfo.packageName)
					&& archiveInfo.signatures != null
					&& archiveInfo.signatures.length > 0
					&& Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	// 安装apk
	private void installApk(File file) {
		// Opens the file with the package-archive MIME type so that the system installer handles
		// it.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Starts the given activity with no extras. Used by handleCommand for most screens, including
	 * login.
	 */
	protected void startActivity(Class<? extends Activity> activityClass) {
		Intent intent = new Intent(this, activityClass);
		startActivity(intent);
	}

	/**
	 * names[i] is paired with values[i], so every name needs a value at the same index. Extra
	 * values are ignored.
	 */
	protected void startActivity(Class<? extends Activity> activityClass, String[] names, String... values) {
		Intent intent = new Intent(this, activityClass);
		int i = 0;
		for(String name : names){
			intent.putExtra(name, values[i]);
			i++;
		}
		startActivity(intent);
	}

// -----消息提示相关
private class GetRedPointMsgTask extends AsyncTask<ArrayList<String>, Object, RedPointUIResponse> {
	
	/**
	 * Fetches the red-point counts: posts pred_get_inc_count, follows one redirect, downloads the
	 * CSV the reply points to under a random file name, and stores each row's count in the
	 * database.
	 */
	@Override
	protected RedPointUIResponse doInBackground(ArrayList<String>... params) {
		
		// 生成随机字符串,用于关联下载的csv文件名
		String sUID = UUID.randomUUID().toString();
		
		// 下载csv文件名
        String sRedPointFileName = "data_red_point_msg" + sUID + ".csv";
		
		// 发送提示信息请求
		BaseRequest request = new BaseRequest();
		// The transaction code alone selects both the service URL and the request body.
		request.setTransCode("pred_get_inc_count");
		String sServiceUrl = NetworkUtil.getServiceUrl(HomePageXuriActivity.this, request.getTransCode(), "");
		String sResponse = NetworkUtil.getPostResponse(HomePageXuriActivity.this,
				sServiceUrl, request.toXMLString(HomePageXuriActivity.this));
		RedPointUIResponse info = XMLHandlerUtil.getRedPointUIResponse(sResponse);
		if(info != null && !info.getRedirectUrl().equals("")) {
			sServiceUrl = info.getRedirectUrl();
			// Saves the redirect target for this transaction code, as the other tasks do.
			NetworkUtil.setServiceUrl(context, request.getTransCode(), "", sServiceUrl);
			sResponse = NetworkUtil.getPostResponse(context, sServiceUrl, request.toXMLString(context));
			Tools.printLog("sResponse：" + sResponse);
		}
		// Parsing again covers both paths: after a redirect it reads the second reply, and without
		// one it reparses the first.
		info = XMLHandlerUtil.getRedPointUIResponse(sResponse);

		if (info != null && !info.getPred_csv_url().equals("")) {
			// 下载主页提示数据列表文件
			NetworkUtil.downloadFile(context, info.getPred_csv_url(), ConstantUtil.getUiShowCsvCachePath(context) , sRedPointFileName);
			// The UUID in the file name keeps concurrent or repeated downloads from overwriting
			// each other's CSV.
			redPointList = AppCSVFileReader.readRedPointCsvInfo(ConstantUtil.getUiShowCsvCachePath(context)+sRedPointFileName);
			Tools.printLog("路径:"+ConstantUtil.getUiShowCsvCachePath(context)+sRedPointFileName+"|||获取的RedPoint信息:"+redPointList.size());

			for(int i = 0 ; i< redPointList.size(); i++){
				Tools.printLog( "areaId:"+redPointList.get(i).getPred_section()+"||Cnt个数："+redPointList.get(i).getPred_inc_count());
				// Each CSV row updates the stored count for its section.
				SQLiteDBUtil.getInstance(context).updateRedPointCnt(redPointList.get(i));
			}
			//更新数据库中的信息后，清除当前的数据源，重新添加数据库中的信息

			redPointList.clear();
			// The field is then replaced by the full database list, so it holds every stored
			// section, not only those in this download.
			redPointList = SQLiteDBUtil.getInstance(context).getRedPointCntList();
			Tools.printLog("数据库中存储的数据大小:"+SQLiteDBUtil.getInstance(context).getRedPointCntList().size());
			return info;
		}
		return  info;
	}


	@Override
	protected void onPostExecute(RedPointUIResponse result) {

		// Success and failure are checked here, but neither changes the page.
		if (!isCancelled() && result != null) {
			if (result.getErrorCode().equals("")) {
			}
		}
		super.onPostExecute(result);
	}



}


	/**
	 * 获取提示数量，更新数据库并刷新主页板块显示
	 */
	private class GetRedPointMsgTaskforResume extends AsyncTask<ArrayList<String>, Object, RedPointUIResponse> {

		/**
		 * Same fetch and database update as GetRedPointMsgTask. The difference is in
		 * onPostExecute, which applies the counts to the tiles.
		 */
		@Override
		protected RedPointUIResponse doInBackground(ArrayList<String>... params) {

			// 生成随机字符串,用于关联下载的csv文件名
			String sUID = UUID.randomUUID().toString();

			// 下载csv文件名
			String sRedPointFileName = "data_red_point_msg" + sUID + ".csv";

			// 发送提示信息请求
			BaseRequest request = new BaseRequest();
			// Uses the same transaction code and redirect handling as the other red-point task.
			request.setTransCode("pred_get_inc_count");
			String sServiceUrl = NetworkUtil.getServiceUrl(HomePageXuriActivity.this, request.getTransCode(), "");
			String sResponse = NetworkUtil.getPostResponse(HomePageXuriActivity.this,
					sServiceUrl, request.toXMLString(HomePageXuriActivity.this));
			RedPointUIResponse info = XMLHandlerUtil.getRedPointUIResponse(sResponse);
			if(info != null && !info.getRedirectUrl().equals("")) {
				sServiceUrl = info.getRedirectUrl();
				NetworkUtil.setServiceUrl(context, request.getTransCode(), "", sServiceUrl);
				sResponse = NetworkUtil.getPostResponse(context, sServiceUrl, request.toXMLString(context));
				Tools.printLog("sResponse：" + sResponse);
			}
			info = XMLHandlerUtil.getRedPointUIResponse(sResponse);

			// Without a CSV URL, redPointList keeps its previous contents and the reply is
			// returned as is.
			if (info != null && !info.getPred_csv_url().equals("")) {
				// 下载主页提示数据列表文件
				NetworkUtil.downloadFile(context, info.getPred_csv_url(), ConstantUtil.getUiShowCsvCachePath(context) , sRedPointFileName);
				redPointList = AppCSVFileReader.readRedPointCsvInfo(ConstantUtil.getUiShowCsvCachePath(context)+sRedPointFileName);
				Tools.printLog("路径:"+ConstantUtil.getUiShowCsvCachePath(context)+sRedPointFileName+"|||获取的RedPoint信息:"+redPointList.size());

				for(int i = 0 ; i< redPointList.size(); i++){
					Tools.printLog( "areaId:"+redPointList.get(i).getPred_section()+"||Cnt个数："+redPointList.get(i).getPred_inc_count());
					SQLiteDBUtil.getInstance(context).updateRedPointCnt(redPointList.get(i));
				}
				//更新数据库中的信息后，清除当前的数据源，重新添加数据库中的信息
				redPointList.clear();
				// Reloads every stored count, so sections missing from this CSV keep their earlier
				// database values.
				redPointList = SQLiteDBUtil.getInstance(context).getRedPointCntList();
				Tools.printLog("数据库中存储的数据大小:"+SQLiteDBUtil.getInstance(context).getRedPointCntList().size());
				return info;
			}
			return  info;
		}


		@Override
		protected void onPostExecute(RedPointUIResponse result) {

			// Runs only for an error-free reply. A failed fetch leaves the tiles unchanged.
			if (!isCancelled() && result != null && result.getErrorCode().equals("")) {

				//进行比对数据
				if(redPointList.size()>0) {
					Tools.printLog("resume添加数据");
					// Matches each tile's area id against each section. When a section appears
					// more than once, the last match sets the count.
					for (int i = 0; i < mainUIDataList.size(); i++) {
						for (int j = 0; j < redPointList.size(); j++) {
							if (mainUIDataList.get(i).getAreaId().equals(redPointList.get(j).getPred_section())) {
								mainUIDataList.get(i).setRed_point_num(redPointList.get(j).getPred_inc_count());
							}
						}
					}
				}

				// The view is redrawn after every successful fetch, even when there were no counts
				// to apply.
				homePageView.createView(mainUIDataList);
				homePageView.setDataChangedNotifiet();
			}
			super.onPostExecute(result);
		}
	}
	//消息提示部分_end------


	/* 连按两次返回键退出 */
	private boolean bBack = false;

	/**
	 * On every page except the one whose layout is "layout_id=zxdx_cplate_news", back must be
	 * pressed twice within about two seconds to finish. A press at 0 s shows a toast, a press at
	 * 1.5 s finishes, and a press at 2.5 s shows the toast again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bSuper = true;
		if (!sLayoutParameter.equals("layout_id=zxdx_cplate_news")) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (!bBack) {
					bBack = true;
					// The first press only sets the flag and shows the toast. Returning true
					// consumes the event so the activity stays open.
					Tools.showToast("再次点击退出程序");

					// 开启线程，设置保护标志，定时操作
					new Thread() {
						@Override
						public void run() {
							try {
								// The background thread clears the flag after 2000 ms, which
								// closes the window for the second press.
								sleep(2000);

							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							bBack = false;
						}
					}.start();
				} else {
					// finish closes only this activity instance, so a home page opened from
					// another one returns to it.
					finish();
				}
			} else {
				// Other keys keep the default Activity handling.
				bSuper = super.onKeyDown(keyCode, event);
			}
		} else {
			bSuper = super.onKeyDown(keyCode, event);
		}
		return bSuper;
	}
}
