/*
 * Builds the home screen for a logged-in teacher or parent and routes every tile tap or pushed
 * command through handleCommand, which opens a target screen and sends the user to login when the
 * stored "USER_HAS_LOGIN" flag is false for most targets. Tile data comes from a UI-show request
 * in LoadDataTask, and red-point unread counts fetched by two background tasks are merged into the
 * tiles by matching area ids to sections. Once more than a day has passed since the last check,
 * onResume starts a version check; it can show an upgrade dialog whose OK button downloads the
 * APK, reports progress through NorbemexUIHandler messages, verifies the file and opens the
 * installer. A wheel picker lets a teacher switch class and course; a successful switch sets push
 * tags, rewrites the login preferences and clears cached screens. The fields response, dialog,
 * fileApk, nProgress, sProgress and redPointList are written by background work and read on the
 * main thread through handler messages or onPostExecute.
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
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import com.norbemex.wisdom.teaching.jxt.bbs.BBSBlockList;
import com.norbemex.wisdom.teaching.jxt.chat.ChatActivity;
import com.norbemex.wisdom.teaching.jxt.contacts.ConstactsLableTabActivity;
import com.norbemex.wisdom.teaching.jxt.leaspeech.LeaspeechListActivity;
import com.norbemex.wisdom.teaching.jxt.notice.NoticeList;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 新的首页
 */
public class HomePageNewActivity extends Activity implements View.OnClickListener, DialogInterface.OnCancelListener {

	/**
	 * Tile rows shown by homePageView; LoadDataTask refills it and both data loads and resume
	 * refreshes write red-point counts into its entries in place.
	 */
	private ArrayList<MainUIDataCsvInfo> mainUIDataList = new ArrayList<MainUIDataCsvInfo>();//获得数据
	private HomePageView homePageView;
	/**
	 * Created in onCreate on the main thread, so every message below is handled there, including
	 * those sent from background download code.
	 */
	private NorbemexUIHandler handler;
	
	private Context context;
	private LoadDataTask loadDataTask;
	private SharedPreferences setting;
	/**
	 * Time of the last version check; onResume starts a new check once more than a day has passed
	 * since it.
	 */
	private String sCheckTime;
	/**
	 * Time of the last red-point refresh, kept apart from sCheckTime so the two intervals do not
	 * reset each other.
	 */
	private String sRedPointTime;
	/**
	 * Number of optional upgrade prompts already shown, mirrored in the "UPGRADE_HINT_TIME"
	 * preference.
	 */
	private int upgradeHintTime;
	private CheckVersionTask checkTask;
	/**
	 * Latest upgrade answer. CheckVersionTask writes it in the background and the upgrade dialog,
	 * onCancel, onClick and the download all read it, so it is non-null whenever the dialog
	 * exists.
	 */
	private AppStartupResponse response;
	/**
	 * Created anew each time message 2 arrives; the download code and handler messages 4 to 7 all
	 * update this instance.
	 */
	private DialogUtil.UpgradeDialog dialog;
	private DownloadApkTask downloadTask;
	/**
	 * Downloaded package, or null when the download failed, was refused or found no storage.
	 */
	private File fileApk;
	private String sTCCommand = "", sTCAction = "", sTCParameter = "";
	/**
	 * Built once by loadDataTeacherClass and reused for every class-list load.
	 */
	private UIShowRequest tcRequest;
	private LoadDataTeacherClassTask loadDataTeacherClassTask;
	private DialogUtil.TeachCourseDialog tcDialog;
	private DialogUtil.LoadingDialog loadingDialog;
	/**
	 * Parallel arrays: the label at index i in teacherCourse belongs to the uid at the same index
	 * in teacherCourseUid, which the OK button sends.
	 */
	private String[] teacherCourse;
	private String[] teacherCourseUid;
	private ArrayList<TeacherSwitchClassCourseInfo> tcInfoList = new ArrayList<TeacherSwitchClassCourseInfo>();
	private SwitchTeacherClassCourseTask switchTCTask;
	/**
	 * Created on first use in showTeacherCourses and kept, so its button listeners are registered
	 * only once.
	 */
	private NorbemexWheelViewHelper wheelHelper;
	/**
	 * 更新进度
	 * */
	private int nProgress = 0;
	/**
	 * Percentage text computed on the download thread and displayed by message 5.
	 */
	private String sProgress = "";
	private GetRedPointMsgTask getRedPointTask;
	private GetRedPointMsgTaskforResume getRedPointTaskForResume;
	/**
	 * Unread counts by section. The red-point tasks replace it with the database contents and the
	 * merge loops read it.
	 */
	private ArrayList<RedPointCsvInfo> redPointList = new ArrayList<RedPointCsvInfo>();///获得小红点未读量的集

	private UIShowResponse tcResponse;

	/**
	 * The red-point fetch is started before the view exists because it only fills redPointList,
	 * which the later tile merge reads if it is already filled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page_new);
		context = HomePageNewActivity.this;
		//实例化SharedPreferences
		setting = this.getSharedPreferences(ConstantUtil.getSharedPreferencesName(this),
				Activity.MODE_PRIVATE);
		
		//小红点数据
		getRedPointTask = new GetRedPointMsgTask();
		getRedPointTask.execute();
		
	    homePageView = (HomePageView) findViewById(R.id.homePageView);
	    handler = new NorbemexUIHandler();

	    //班级和科目区域
		String sClassName=SharedPreferencesUtil.getString(HomePageNewActivity.this,"USER_LOGIN_DEPT_NAME", "");
		String sSubjectName=SharedPreferencesUtil.getString(HomePageNewActivity.this,"USER_LOGIN_TEACH_COURSE_NAME", "");
		// Label is the stored class name and subject name joined by a space, e.g. "Class 3" and
		// "Math" give "Class 3 Math"; with nothing stored it is a single space.
		homePageView.setTextClass(sClassName+ " "+sSubjectName);

		//主视图的监听
		homePageView.setOnPageClickListener(new PageClickListener());
		homePageView.loading();
		//加载班级信息和科目
		loadDataTeacherClass();

		// Both dialogs exist before the pushed command below is handled, since that command may
		// load the class list, which opens tcDialog.
		tcDialog = new DialogUtil.TeachCourseDialog(this);
		loadingDialog = new DialogUtil.LoadingDialog(this);

		//记录当前时间
		sCheckTime = DateTimeUtil.getNowMsTime();
		// Both times start at creation, so the first version check comes only after a day and the
		// first resume refresh only after five minutes.
		sRedPointTime = sCheckTime;
		// A pending push payload is held in the static DemoIntentService.PushData. It is read by
		// name as cmd, action and action_parameter after splitting on the literal pipe character.
		if(!DemoIntentService.PushData.equals(""))
		{
			StringUtil stringUtil = new StringUtil();
			stringUtil.parseStr(DemoIntentService.PushData,"\\|");
			// Cleared before dispatch so the same payload is not replayed by a later creation of
			// this screen.
			DemoIntentService.PushData = "";
			String cmd = stringUtil.getValue("cmd");
			String action = stringUtil.getValue("action");
			String parameter = stringUtil.getValue("action_parameter");
			handleCommand(cmd,action,parameter);
		}
	}

	

	/**
	 * Sets the transaction code, action and an empty parameter. The request sets no command,
	 * unlike the home-page request in loadData.
	 */
	private void loadDataTeacherClass()
	{
		//加载当前老师的班级和科目
		sTCCommand = "ui_show";
		sTCAction = "query_teacher_switch_class_course_list";
		sTCParameter = "";
		
		tcRequest = new UIShowRequest();
		tcRequest.setTransCode(sTCCommand);
		tcRequest.setAction(sTCAction);
		tcRequest.setParameter(sTCParameter);
	}
	
	/**
	 * The home-page request carries the static MainActivity.parameter, which the show_home_page
	 * branch of handleCommand sets before it reopens this screen. Each call starts a new
	 * LoadDataTask without stopping an earlier one.
	 */
	private void loadData()
	{
		UIShowRequest request = new UIShowRequest();
		request.setCommand("ui_show");
		request.setAction("show_home_page");
		request.setTransCode("ui_show");
		request.setParameter(MainActivity.parameter);
		loadDataTask = new LoadDataTask(this, request);
		loadDataTask.execute();
	}
	
	/**
	 * Builds the picker labels and uids and preselects the last entry marked "Y", because later
	 * matches overwrite nSelect; with no mark the first entry is chosen. For example, entries
	 * marked N, Y, N give nSelect 1. getSelected must not return null.
	 */
	private void showTeacherCourses(ArrayList<TeacherSwitchClassCourseInfo> tcInfoList)
	{
		teacherCourse = new String[tcInfoList.size()];
		teacherCourseUid = new String[tcInfoList.size()];
		int nSelect = 0;
		
		for(int i = 0;i < tcInfoList.size();i++)
		{
			TeacherSwitchClassCourseInfo info = tcInfoList.get(i);
			teacherCourse[i] = info.getDeptName() + " " + info.getCourseName();
			teacherCourseUid[i] = info.getTeacherUid();
			if(info.getSelected().equals("Y"))
			{
				nSelect = i;
			}
		}
		
		if(wheelHelper == null)
		{
			View pickerview = LayoutInflater.from(HomePageNewActivity.this).inflate(R.layout.norbemex_wheel_view, null);
			wheelHelper = new NorbemexWheelViewHelper(HomePageNewActivity.this,pickerview);
			wheelHelper.screenheight = DeviceUtil.getScreenHeight(HomePageNewActivity.this);
			
			// The listener reads the fields teacherCourseUid and wheelHelper when clicked, so it
			// sees the arrays of the latest list even though it is registered only once.
			pickerview.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// An empty list has nothing to switch to: OK only closes the dialog.
					if(teacherCourseUid.length == 0)
					{
						tcDialog.dismiss();
						return;
					}
					// A switch still running is cancelled first; a cancelled AsyncTask does not
					// run onPostExecute, so only the newest switch updates preferences and shows
					// toasts.
					if(switchTCTask != null && switchTCTask.getStatus() == AsyncTask.Status.RUNNING)
					{
						switchTCTask.cancel(true);
					}
					
					// The wheel position is used directly as an index into the uid array built by
					// the same call to showTeacherCourses.
					switchTCTask = new SwitchTeacherClassCourseTask(teacherCourseUid[wheelHelper.getSelectItem()]);
					switchTCTask.execute();
					
					tcDialog.dismiss();
				}
			});
			
			// Tapping the background closes the picker without switching.
			pickerview.findViewById(R.id.imgBg).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tcDialog.dismiss();
				}
			});
			
			tcDialog.setWheelHelper(wheelHelper);
		}
		// Reloaded on every call so the wheel shows the latest list and selection.
		wheelHelper.initData(teacherCourse, nSelect);
		
		wheelHelper.refresh();
		tcDialog.show();
	}
	
	/**
	 * Back-cancel of the upgrade dialog; the activity is registered as its cancel listener in
	 * message 2. With a forced upgrade the whole application exits, otherwise only the dialog
	 * closes.
	 */
	@Override
	public void onCancel(DialogInterface dialog)
	{
		if(response.getUpgradeStyle().toString().equals("force"))
		{
			ActivityUtil.getInstance().exitApplication();
		}
		else
		{
			dialog.dismiss();
		}
	}
	
	//handle
	public void handleCommand(String command, String action, String parameter)
	{
		if(command != null && !command.equals(""))
		{
			if(command.equals("ui_show") && action.equals("query_teacher_switch_class_course_list"))
			{
				if(setting.getBoolean("USER_HAS_LOGIN", false))
				{
					// A class-list load still running is cancelled, so only the newest result
					// opens the picker.
					if(loadDataTeacherClassTask != null && loadDataTeacherClassTask.getStatus() == AsyncTask.Status.RUNNING)
					{
						loadDataTeacherClassTask.cancel(true);
					}
					
					loadDataTeacherClassTask = new LoadDataTeacherClassTask(this, tcRequest);
					loadDataTeacherClassTask.execute();
				}
				else
				{
					startActivity(LoginTabActivity.class);
				}
			}
			else if(command.equals("ui_show") && action.equals("jxt_notify_list"))
			{
				if(setting.getBoolean("USER_HAS_LOGIN", false))
				{
					Intent notify = new Intent(this, NoticeList.class);
					startActivity(notify);
				}
				else
				{
					startActivity(LoginTabActivity.class);
				}
			}
			else if(command.equals("ui_show") && action.equals("jxt_leaspeech_list")){
				if(setting.getBoolean("USER_HAS_LOGIN", false))
				{
					startActivity(LeaspeechListActivity.class);
				}
				else
				{
					startActivity(LoginTabActivity.class);
				}
			}
			//根据点击的不同的item跳转到不同的相册
			else if(command.equals("ui_show") && action.equals("jxt_cphoto_album_list"))
			{
				if(setting.getBoolean("USER_HAS_LOGIN", false))
				{
					// Only the exact parameter "view_type=school" opens the school album; any
					// other value opens the class album.
					if(parameter.equals("view_type=school"))
					{
						startActivity(SchoolAlbumActivity.class);
					}
					else
					{
						startActivity(ClassAlbumActivity.class);
					}
				}
				else
				{
					startActivity(LoginTabActivity.class);
				}
			}
			else if(command.equals("ui_show") && action.equals("txt_train_list"))
			{
				if(setting.getBoolean("USER_HAS_LOGIN", false))
				{
					startActivity(TrainListActivity.class);
				}
				else
				{
					startActivity(LoginTabActivity.class);
				}
			}
			else if(command.equals("ui_show") && action.equals("hdict_query_account_info"))
			{
				if(setting.getBoolean("USER_HAS_LOGIN", false))
				{
					startActivity(HdictHomeActivity.class);
				}
				else
				{
					startActivity(LoginTabActivity.class);
				}
			}else if(command.equals("ui_show") && action.equals("rollc_stu_my_child_rollc_list")){
				if(setting.getBoolean("USER_HAS_LOGIN", false))
				{
					startActivity(RollcEveryDayActivity.class);
				}
				else
				{
					startActivity(LoginTabActivity.class);
				}
			}else if(command.equals("ui_show") && action.equals("atten_teacher_index")) {
				if (setting.getBoolean("USER_HAS_LOGIN", false)) {
					startActivity(RollcEveryDayNewActivity.class);
				} else {
					startActivity(LoginTabActivity.class);
				}
			}
			else if(command.equals("ui_show") && action.equals("wkx_lesson_list"))
			{
				if(setting.getBoolean("USER_HAS_LOGIN", false))
				{
					startActivity(WeiKeListAcitivity.class);
				}
				else
				{
					startActivity(LoginTabActivity.class);
				}
			}
			else if(command.equals("ui_show") && action.equals("emark_paper_list"))
			{
				if(setting.getBoolean("USER_HAS_LOGIN", false))
				{
					startActivity(ScoreActivity.class);
				}
				else
				{
					startActivity(LoginTabActivity.class);
				}
			}
			else if(command.equals("ui_show") && action.equals("news_show_subject_list")){
				Intent newsList = new Intent(this, EduSubjectList.class);
				newsList.putExtra("cmd", command);
				newsList.putExtra("action", action);
				newsList.putExtra("parameter", parameter);
				startActivity(newsList);
			}
			else if(command.equals("ui_show") && action.equals("scsummary_block_list")){
				// With no stored school id the school picker opens first. Otherwise
				// "school_id=<id>&" is prepended unless the parameter already names a school, e.g.
				// id "42" with "page=1" gives "school_id=42&page=1", and an empty parameter gives
				// "school_id=42&".
				String sSchoolId = SharedPreferencesUtil.getString(HomePageNewActivity.this, "school_id", "");
				if(sSchoolId.equals("")){
					Intent scSummarySwitchSchool = new Intent(this,ScSummarySwitchSchoolList.class);
					scSummarySwitchSchool.putExtra("cmd", "ui_show");
					scSummarySwitchSchool.putExtra("action", "scsummary_switch_school_list");
					scSummarySwitchSchool.putExtra("parameter", "");
					startActivity(scSummarySwitchSchool);
				}else{
					Intent scSummary = new Intent(this, ScSummary.class);
					scSummary.putExtra("cmd", command);
					scSummary.putExtra("action", action);
					scSummary.putExtra("parameter", parameter.contains("school_id") ? parameter : "school_id=" + sSchoolId + "&" + parameter);
					startActivity(scSummary);
				}
			} else if(command.equals("ui_show") && action.equals("scnews_show_subject_list")){
				String sSchoolId = SharedPreferencesUtil.getString(HomePageNewActivity.this, "school_id", "");
				if(sSchoolId.equals("")){
					Intent scSummarySwitchSchool = new Intent(this,ScSummarySwitchSchoolList.class);
					scSummarySwitchSchool.putExtra("cmd", "ui_show");
					scSummarySwitchSchool.putExtra("action", "scsummary_switch_school_list");
					scSummarySwitchSchool.putExtra("parameter", "");
					startActivity(scSummarySwitchSchool);
				}else{
					Intent scNewsList = new Intent(this, ScEduSubjectList.class);
					scNewsList.putExtra("cmd", command);
					scNewsList.putExtra("action", action);
					scNewsList.putExtra("parameter", parameter.contains("school_id") ? parameter : "school_id=" + sSchoolId + "&" + parameter);
					startActivity(scNewsList);
				}
			}else if(command.equals("ui_show") && action.equals("bbs_show_block_list")){
				Intent bbsBlockList = new Intent(this, BBSBlockList.class);
				bbsBlockList.putExtra("cmd", command);
				bbsBlockList.putExtra("action", action);
				bbsBlockList.putExtra("parameter", parameter);
				startActivity(bbsBlockList);
			}else if(command.equals("shake_over")){
				if(setting.getBoolean("USER_HAS_LOGIN", false))
				{
					startActivity(ShakeActivity.class);
				}
				else
				{
					startActivity(LoginTabActivity.class);
				}
			}else if(command.equals("ui_show") && action.equals("chat_addr_book_query"))
			{
				if(setting.getBoolean("USER_HAS_LOGIN", false))
				{
					startActivity(ConstactsLableTabActivity.class);
				}
				else
				{
					startActivity(LoginTabActivity.class);
				}
			}
			else if(command.equals("ui_show") && action.equals("chat_query_session_pieces"))
			{
				if(setting.getBoolean("USER_HAS_LOGIN", false))
				{
					startActivity(ChatActivity.class);
				}
				else
				{
					startActivity(LoginTabActivity.class);
				}
			}else if (command.equals("user_account_info_get")) {
				if (setting.getBoolean("USER_HAS_LOGIN", false))
				{
					startActivity(AccountActivity.class);
				}
				else
				{
					startActivity(LoginTabActivity.class);
				}
			}

			else if(command.equals("rolling_enter"))
			{
				if(setting.getBoolean("USER_HAS_LOGIN", false))
				{
					startActivity(RotaryTable.class);
				}
				else
				{
					startActivity(LoginTabActivity.class);
				}
			}
			//数字图书馆
			else if(command.equals("ui_show") && action.equals("labrary_action"))
			{
				if(setting.getBoolean("USER_HAS_LOGIN", false))
				{
					// The helper pairs each extra name with the value at the same position:
					// "asafService" gets "P14" and "title" the given text.
					startActivity(AsafService.class,new String[]{"asafService","title"},"P14","数字读书馆");
				}
				else
				{
					startActivity(LoginTabActivity.class);
				}
			}
			//单词
			else if(command.equals("ui_show") && action.equals("memory_word_action"))
			{
				if(setting.getBoolean("USER_HAS_LOGIN", false))
				{
					Intent asafService_memory_word = new Intent(this, AsafService.class);
					asafService_memory_word.putExtra("asafService", "P13");
					asafService_memory_word.putExtra("title", "我爱记单词");
					startActivity(asafService_memory_word);
				}
				else {
					Intent login = new Intent(this, LoginTabActivity.class);
					startActivity(login);
				}
			}
			//名师视频
			else if(command.equals("ui_show") && action.equals("video_action"))
			{
				if(setting.getBoolean("USER_HAS_LOGIN", false))
				{
					startActivity(AsafService.class,new String[]{"asafService","title"},"P15","名师视频");
				}
				else
				{
					startActivity(LoginTabActivity.class);
				}
			}
			else if(command.equals("open_asaf_url"))
			{
				if(setting.getBoolean("USER_HAS_LOGIN", false))
				{
					startActivity(AsafService.class,new String[]{"url"},parameter);
				}
				else
				{
					startActivity(LoginTabActivity.class);
				}
			}
			else if(command.equals("open_url") && !parameter.equals(""))
			{
				startActivity(CommonWebViewActivity.class,new String[]{"weburl"},parameter);
			}
			else if(command.equals("open_ctc_url")  && !parameter.equals(""))
			{
				startActivity(CommonWebViewActivity.class,new String[]{"weburl"},parameter + "?teuid=" + setting.getString("USER_LOGIN_ACCOUNT_UID", ""));
			} else if (command.equals("show_fobideen_msg") && !parameter.equals("")) {
				// Shows the parameter text as the dialog message; OK only closes it.
				final DialogUtil.TipDialog tipDialog = new DialogUtil.TipDialog(this);
				tipDialog.setTitle("温馨提示");
				tipDialog.setMessage(parameter);
				tipDialog.setOkClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tipDialog.dismiss();
					}
				});
				tipDialog.show();
			}
			//微点评的排行榜
			else if(command.equals("ui_show") && action.equals("vote_works_list"))
			{
				if (setting.getBoolean("USER_HAS_LOGIN", false)) {
					// The same parameter is passed as both "weburl" and "url", together with the
					// button flags "showBT" and "btType".
					Intent ranking = new Intent(this, CommonWebViewActivity.class);
					ranking.putExtra("title", "规则介绍");
					ranking.putExtra("weburl", parameter);
					ranking.putExtra("url", parameter);
					ranking.putExtra("showBT",true);
					ranking.putExtra("btType","article");
					startActivity(ranking);
				} else {
					Intent login = new Intent(this, LoginTabActivity.class);
					startActivity(login);
				}
			}
			//微点评（点赞的页面）
			else if(command.equals("ui_show") && action.equals("article_history"))
			{
				if(setting.getBoolean("USER_HAS_LOGIN", false))
				{
					startActivity(ArticleAcitivity.class);
				}
				else
				{
					startActivity(LoginTabActivity.class);
				}
			}
			//查询成绩
			else if(parameter.equals("http://open.portal.example/passport/mobilelogin?appcode=YOUR_APP_CODE&logintype=2&appId=YOUR_APP_ID"))
			{
				if(setting.getBoolean("USER_HAS_LOGIN", false))
				{
					startActivity(ScoreActivity.class);
				}
				else
				{
					startActivity(LoginTabActivity.class);
				}
			}else if(command.equals("ui_show") && action.equals("idf_score_main_list"))
			{
                if(setting.getBoolean("USER_HAS_LOGIN", false))
				{
					startActivity(ScoreActivity.class);
				}
                else
                {
                    startActivity(LoginTabActivity.class);
                }
			}
			//一卡通
            else if(command.equals("ui_show") && action.equals("ykt_get_card_trade_info"))
            {
                if(setting.getBoolean("USER_HAS_LOGIN", false))
				{
					startActivity(YKTListActivity.class);
				}
                else
                {
                    startActivity(LoginTabActivity.class);
                }
            }
            else if(command.equals("ui_show") && action.equals("show_home_page"))
			{
				if(setting.getBoolean("USER_HAS_LOGIN", false))
				{
					// The static field hands the parameter to loadData of the new home screen
					// instance.
					MainActivity.parameter = parameter;
					startActivity(HomePageNewActivity.class);
				}
				else
				{
					startActivity(LoginTabActivity.class);
				}
			}

            else if(command.equals("ui_show") && action.equals("atten_stu_my_child_atten_list"))
            {
                if(setting.getBoolean("USER_HAS_LOGIN", false))
				{
					startActivity(RollcEveryDayNewActivity.class);
				}
                else
                {
                    startActivity(LoginTabActivity.class);
                }
            }
		}
	}

	
	 //一个activity到另一个activity
 	protected void startActivity(Class<? extends Activity> activityClass)
 	{
 		// Starts the given screen with no extras.
 		Intent intent = new Intent(this, activityClass);
 		startActivity(intent);
 	}
 	
 	//一个activity到另一个activity(带参数)
 	protected void startActivity(Class<? extends Activity> activityClass , String[] names , String...values)
 	{
 		// Pairs names[i] with values[i]; values must have at least as many entries as names, and
 		// extra values are ignored.
 		Intent intent = new Intent(this, activityClass);
 		int i=0;
 		for (String name: names) {
 			intent.putExtra(name, values[i]);
 			i++;
 		}
 		startActivity(intent);
 	}
 	
 	//比较版本
 	private boolean compareApkFile(String sFilePath, String sVersion, String sPackageName)
 	{
 		// Returns true only when the archive parses, its package name and versionName equal the
 		// expected ones and its signature set equals the installed app's; any exception gives
 		// false. The download uses it to reuse a file already on disk.
 		boolean bReturn = false;
 		try {
 			PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(sFilePath, PackageManager.GET_ACTIVITIES);
 			if(packageInfo!= null 
 					&& sPackageName.equals(packageInfo.packageName) 
 					&& sVersion.equals(packageInfo.versionName)
 					&& isSignedAsInstalledApp(sFilePath, sPackageName))
 			{
 				bReturn =  true;
 			}
 		} catch (Exception e) {
 			bReturn = false;
 		}	
 		return bReturn;
 	}
 	
 	//比较安装包与当前应用的包名和签名
 	private boolean isSignedAsInstalledApp(String sFilePath, String sPackageName)
 	{
 		// Compares signatures as sets, so order and duplicates do not matter: archive [A, B]
 		// equals installed [B, A]. An archive without signatures, or with another package name,
 		// gives false, as does any exception.
 		try {
 			PackageManager pm = getPackageManager();
 			PackageInfo archiveInfo = pm.getPackageArchiveInfo(sFilePath, PackageManager.GET_SIGNATURES);
 			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
 			if(archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
 					|| installedInfo == null || installedInfo.signatures == null
 					|| !sPackageName.equals(archiveInfo.packageName))
 			{
 				return false;
 			}
 			return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
 					.equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
 		} catch (Exception e) {
 			return false;
 		}
 	}
 	
 	//安装app
 	private void installApk(File apk)
 	{
 		// Hands the file to the system package installer through a file URI with the APK MIME
 		// type.
 		Intent intent = new Intent(); 
		intent.setAction(Intent.ACTION_VIEW); 
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		startActivity(intent); 
 	}
 	
	@Override
	public void onClick(View v) 
	{
		// The OK button's text serves as the download state: "download now" starts a download,
		// "cancel download" stops it, and any other text, set once a download finishes, installs
		// the file.
		switch(v.getId())
		{
		case R.id.btnDownloadNow:
			if(dialog.getOkButtonText().equals(getResources().getString(R.string.upgrade_dialog_download_now)))
			{
				// While downloading, the dialog cannot be dismissed; onPostExecute and handler
				// messages 6 and 7 enable it again.
				dialog.setCancelButtonEnabled(false);
				dialog.setCancelable(false);
				dialog.setProgressText("正在下载：00.0%");
				dialog.setProgressBarVisibility(View.VISIBLE);
				dialog.setProgress(0);
				dialog.setOkButtonText(getResources().getString(R.string.upgrade_dialog_cancel_download));
				
				downloadTask = new DownloadApkTask();
				downloadTask.execute();
			}
			else if(dialog.getOkButtonText().equals(getResources().getString(R.string.upgrade_dialog_cancel_download)))
			{
				if(downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING)
				{
					downloadTask.cancel(true);
				}
				
				// Deletes the partial file at the same path that DownloadApkTask writes, so a
				// later download starts fresh instead of finding a truncated file.
				String sFileName = NorbemexFileUtil.getFileName(response.getAppUrl());						
				NorbemexFileUtil.deleteFile(ConstantUtil.getNewApplicationDownloadPath(this) 
						+ sFileName);
				
				dialog.setProgressBarVisibility(View.GONE);
				dialog.setCancelButtonEnabled(true);	
				dialog.setCancelable(true);
				dialog.setOkButtonText(getResources().getString(R.string.upgrade_dialog_download_now));
			}
			else
			{
				if (fileApk != null)
				{
					installApk(fileApk);
				}
			}
			break;
		case R.id.btnDealLater:
			// With a forced upgrade, "later" exits the application after closing the dialog.
			if(response.getUpgradeStyle().toString().equals("force"))
			{
				dialog.dismiss();
				ActivityUtil.getInstance().exitApplication();
			}
			else
			{
				dialog.dismiss();
			}
			break;
		}
	}

    //当访问界面时
	@Override
	protected void onResume() {
		// 24 * 60 * 60 = 86400 seconds. Message 0 starts CheckVersionTask on the main thread, as
		// AsyncTask.execute requires.
		if (sCheckTime.equals("")
				|| DateTimeUtil.getSeconds(sCheckTime,
						DateTimeUtil.getNowMsTime()).intValue() > 24 * 60 * 60) {
			sCheckTime = DateTimeUtil.getNowMsTime();
			handler.sendEmptyMessage(0);
		}

		// Red point counts refresh after 5 * 60 = 300 seconds. They keep their own time stamp, so
		// this refresh does not delay the day check above.
		if (DateTimeUtil.getSeconds(sRedPointTime,
				DateTimeUtil.getNowMsTime()).intValue() > 5 * 60) {
			sRedPointTime = DateTimeUtil.getNowMsTime();
			// A new refresh AsyncTask is created each time, since an AsyncTask instance can run
			// only once.
			getRedPointTaskForResume = new GetRedPointMsgTaskforResume();
			getRedPointTaskForResume.execute();
		}

		super.onResume();
	}


	//检查版本
	private class CheckVersionTask extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params) 
		{
			AppStartupRequest request = new AppStartupRequest();
			if(setting.getBoolean("IS_NEW_TERMINAL", true))
			{
				request.setIsNewTerminal(true);
			}
			
			// Cancellation is checked between stages; once cancelled, the work returns null before
			// posting.
			if(!isCancelled())
			{
				request.setIMEI(DeviceUtil.getPhoneIMEI(HomePageNewActivity.this));
				request.setIMSI(DeviceUtil.getPhoneIMSI(HomePageNewActivity.this));
				request.setAppVersion(DeviceUtil.getAppVersion(HomePageNewActivity.this));
				request.setClientOS("Android");
				request.setOSVersion(DeviceUtil.getSDKVersion());
				request.setManufacturer(DeviceUtil.getManufacturer());
				request.setPhoneModel(DeviceUtil.getPhoneModel());
				request.setResolution(DeviceUtil.getResolution(HomePageNewActivity.this));
				request.setGeneration(DeviceUtil.getGeneration(HomePageNewActivity.this));
				request.setNetworkType(DeviceUtil.getNetworkType(HomePageNewActivity.this));
				request.setOperatorName(DeviceUtil.getOperatorName(HomePageNewActivity.this));
				request.setPhoneType(DeviceUtil.getPhoneType(HomePageNewActivity.this));
				request.setRoamingStatus(DeviceUtil.getRoamingStatus(HomePageNewActivity.this));
				
				ApnInfo apnInfo = NorbemexApnUtil.getPreferApn(HomePageNewActivity.this);
				if(apnInfo != null)
				{
					request.setCurrentApn(apnInfo.getApn());
				}
			}
			else
			{
				return null;
			}
			
			if(!isCancelled())
			{
				if(DeviceUtil.getConnectNetwork(HomePageNewActivity.this).equals("WiFi"))
				{
					request.setUsingWifi(true);
				}
				else
				{
					request.setUsingWifi(false);
				}
			}
			else
			{
				return null;
			}
			
			if(!isCancelled())
			{
				String sServiceUrl = NetworkUtil.getServiceUrl(HomePageNewActivity.this,
							request.getTransCode(),"");
					
				if(!sServiceUrl.equals(""))
				{
					String sResponse = NetworkUtil.getPostResponse(HomePageNewActivity.this,
							sServiceUrl, 
							request.toXMLString(HomePageNewActivity.this), 
							1000,
							1500);
					
					BaseResponse baseResponse =
								XMLHandlerUtil.getBaseResponse(sResponse);
					
					// A redirect URL is stored for this transaction code, so later requests go
					// there directly, and the same request is posted once more to it.
					if(baseResponse != null && !baseResponse.getRedirectUrl().equals(""))
					{
						sServiceUrl = baseResponse.getRedirectUrl();
						NetworkUtil.setServiceUrl(HomePageNewActivity.this, request.getTransCode(), 
								"", sServiceUrl);
						sResponse = NetworkUtil.getPostResponse(HomePageNewActivity.this,
								sServiceUrl, 
								request.toXMLString(HomePageNewActivity.this), 
								1000,
								1500);
					}
										
					// Set only when a service URL exists; otherwise the field keeps its previous
					// value, which may be null.
					response = XMLHandlerUtil.getUpgradeResponse(sResponse);
				}
				
				if(response != null)
				{
					if(!isCancelled())
					{
						if(!response.getNewMacAddress().equals(""))
						{
							DeviceUtil.setMacAddress(HomePageNewActivity.this, response.getNewMacAddress());
						}
						
						SharedPreferences.Editor editor = setting.edit();
						editor.putBoolean("IS_NEW_TERMINAL", false);
						editor.commit();
					}
				}
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) 
		{
			if(!isCancelled())
			{
				// A forced upgrade always shows the dialog. An optional one shows only when the
				// installed version differs from the stored "UPGRADE_VERSION" and fewer than 3
				// prompts were counted.
				if(response != null &&
						response.getUpgradeStyle() != NorbemexEnumUtil.UpgradeStyle.None)
				{
					if(response.getUpgradeStyle().toString().equals("force"))
					{
						handler.sendEmptyMessage(2);
					}
					else
					{
						upgradeHintTime = setting.getInt("UPGRADE_HINT_TIME", 0);
						String lastShowVersion = setting.getString("UPGRADE_VERSION", "");
						
						if(!DeviceUtil.getAppVersion(HomePageNewActivity.this).equals(lastShowVersion))
						{
							if(upgradeHintTime < 3)
							{
								SharedPreferences.Editor editor = setting.edit();
								// The counter is increased before showing: a stored 2 becomes 3
								// and the dialog shows, while the next check reads 3 and shows
								// nothing.
								editor.putInt("UPGRADE_HINT_TIME", ++upgradeHintTime);
								editor.commit();
								
								handler.sendEmptyMessage(2);
							}
						}
					}
				}
			}
		}
	}
	
	//下载app的服务
	private class DownloadApkTask extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			if(!isCancelled())
			{
				fileApk = downloadApkFile();
			}
			
			return null;
		}
		
		/**
		 * Returns the verified file, or null on cancellation, download error, signature mismatch
		 * or missing external storage. The failure cases send message 6 or 7.
		 */
		private File downloadApkFile()
		{
			File file = null;
			// Kept out here so that a failed download can close them.
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			String sSdCard = Environment.getExternalStorageState();
			if(isCancelled())
			{
				return null;
			}
			//SD卡不可用时返回null
			if(sSdCard.equals(Environment.MEDIA_MOUNTED))
			{
				try
				{
					if(!isCancelled())
					{
						File dir =
								new File(ConstantUtil.getNewApplicationDownloadPath(HomePageNewActivity.this));                                                       // AppDownload路径
						// Creates the download directory and any missing parents.
						if(dir == null || !dir.exists())                           // 如果路径不存在则新建  
						{
							dir.mkdirs();
						}
						//获取的是url的名字
						String sFileName = NorbemexFileUtil.getFileName(response.getAppUrl());					
						//得到该文件(是否存在)
						file = new File(ConstantUtil.getNewApplicationDownloadPath(HomePageNewActivity.this) 
								+ sFileName);
						
						// A file already on disk that matches the offered version and signature is
						// reused without downloading, and message 4 shows it as complete.
						if(file.exists() 
								&& compareApkFile(file.getPath(), response.getAppVersion(), getPackageName()))
						{
							handler.sendEmptyMessage(4);
						}
						else
						{
							//关键的下载的URL
							String sUrl = URLEncoder.encode(response.getAppUrl(), "UTF-8");
					    	sUrl = sUrl.replaceAll("\\+", "%20");
					    	sUrl = sUrl.replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?")
					    			.replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25", "%");
					    	conn = (HttpURLConnection) new URL(sUrl).openConnection();
					    	conn.setConnectTimeout(10000);
					    	// getContentLength returns -1 when the server sends no length. That
					    	// value becomes the progress maximum; the percentage below needs a
					    	// positive one.
					    	int nTotal = conn.getContentLength();
					    	dialog.setProgressMax(nTotal);
					    	
					    	if(isCancelled())
					    	{
					    		return null;
					    	}
					    	else
					    	{
					    		is = conn.getInputStream();
					    		if(!isCancelled())
					    		{
					    			// Any unverified older file is removed before the new bytes
					    			// are written.
					    			file.delete();
					    			
					    			//写入文件
				    				fos = new FileOutputStream(file);
				    				BufferedInputStream bis = new BufferedInputStream(is);
				    				byte[] buffer = new byte[1024];
					    				
				    				//不断地根据进度来
				    				nProgress = 0;
				    				
				    				while (true)
				    				{
				    					// Reads up to 1024 bytes per pass; a cancel stops the loop
				    					// and leaves the partial file, which the cancel branch of
				    					// onClick deletes.
				    					int nLength = bis.read(buffer);
				    					if(nLength != (-1))
				    					{
				    						if(isCancelled())
				    						{
				    							break;
				    						}
				    						else
				    						{			    					
				    							fos.write(buffer, 0, nLength);
				    							// nProgress is the running byte count that message 5
				    							// compares with the dialog's maximum.
				    							nProgress += nLength;
				    							// The percentage is formatted with one decimal. For
				    							// example, 512000 of 1024000 bytes gives "50.0%". It is
				    							// left out when the server sent no length.
				    							sProgress = nTotal > 0 ? String.format("%2.1f", ((float)nProgress/nTotal)*100)+"%" : "";
				    							
				    							//修改进度
				    							handler.sendEmptyMessage(5);
				    						}	
				    					}
				    					else
				    					{
				    						break;
				    					}
				    				}
				    				fos.close();
				    				bis.close();
				    				is.close();
				    				
				    				// The signature check runs only for a download that was not
				    				// cancelled; a mismatch deletes the file and reports failure.
				    				if(!isCancelled() && !isSignedAsInstalledApp(file.getPath(), getPackageName()))
				    				{
				    					file.delete();
				    					handler.sendEmptyMessage(6);
				    					return null;
				    				}
					    		}
					    		else
					    		{
					    			is.close();
					    			return null;
					    		}					    		
					    	}
						}
					}
				}
				catch (Exception e)
				{
					// Any exception here reports failure and returns null, so fileApk ends up null
					// and nothing is installed. The file, the stream and the connection are closed.
					try
					{
						if(fos != null) fos.close();
						if(is != null) is.close();
					}
					catch (Exception e1)
					{
					}
					if(conn != null) conn.disconnect();
					handler.sendEmptyMessage(6);
					return null;
				}
			}
			else
			{
				// Message 7 reports that external storage is not mounted.
				handler.sendEmptyMessage(7);
				return null;
			}
			return file;
		}
		
		@Override
		protected void onPostExecute(Object result) 
		{
			// Runs only for a task that was not cancelled. On success it enables dismissal, sets
			// the OK text to the install label so a later tap reinstalls, and opens the installer.
			if(!isCancelled())
			{
				dialog.setCancelButtonEnabled(true);
				dialog.setCancelable(true);
				
				if (fileApk != null)
				{
					dialog.setOkButtonText(getResources().getString(R.string.upgrade_dialog_install_new_version));
					
					installApk(fileApk);
				}
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private class NorbemexUIHandler extends Handler
	{
		/**
		 * Message 0 starts a version check, 2 shows the upgrade dialog, 5 updates progress, 4
		 * shows completion, 6 reports download failure and 7 reports missing storage.
		 */
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case 0:
					sCheckTime = DateTimeUtil.getNowMsTime();
					checkTask = new CheckVersionTask();
					checkTask.execute();
					break;
				case 2:
					dialog = new DialogUtil.UpgradeDialog(HomePageNewActivity.this);
					// The detail text is the offered version, followed by a change-notes section
					// only when the server sent notes; <br/> separates the lines.
					String sDetail = "最新版本：<br/>" + response.getAppVersion();
					if(!response.getAppDetail().equals(""))
					{
						sDetail = sDetail + "<br/><br/>更新内容：<br/>" + response.getAppDetail();
					}
					dialog.setUpgradeDetail(sDetail);
					//这个是强制升级
					if(response.getUpgradeStyle().toString().equals("force"))
					{
						// In forced mode the cancel button is relabelled as exiting the app, which
						// matches the exit in onClick.
						dialog.setCancelButtonText(getResources().getString(R.string.upgrade_dialog_exit_app));
					}
					
					// The activity handles both buttons and back-cancel; onClick tells the buttons
					// apart by view id.
					dialog.setOkClickListener(HomePageNewActivity.this);
					dialog.setCancelClickListener(HomePageNewActivity.this);
					dialog.setOnCancelListener(HomePageNewActivity.this);
					
					dialog.show();
					break;
				case 5:
					// Once the byte count reaches the maximum, progress is rendered through
					// message 4 as "100.0%". Without a known length (-1) it never completes here.
					if(dialog.getProgressMax() > 0 && nProgress >= dialog.getProgressMax())
					{
						handler.sendEmptyMessage(4);
					}
					else
					{
						dialog.setProgressText("正在下载："+sProgress);
						dialog.setProgress(nProgress);
					}
					break;
				case 4:
					dialog.setProgressText("下载完成(100.0%)");
					// Fills the bar by setting progress equal to its maximum.
					dialog.setProgress(dialog.getProgressMax());
					break;
				case 6:
					dialog.setProgressText("下载失败，请重试！");
					
					// Resets the OK text so the next tap starts a new download.
					dialog.setOkButtonText(getResources().getString(R.string.upgrade_dialog_download_now));
					dialog.setCancelButtonEnabled(true);
					dialog.setCancelable(true);
					break;
				case 7:
					dialog.setProgressText("下载失败：当前SD卡不可用或不存在SD卡！");
					
					dialog.setOkButtonText(getResources().getString(R.string.upgrade_dialog_download_now));
					dialog.setCancelButtonEnabled(true);	
					dialog.setCancelable(true);
					break;
				}
		    }
	    }
	
	///我们自己的加载界面
	private class LoadDataTask extends NorbemexUIShowTask
	{
		public LoadDataTask(Activity activity, UIShowRequest request) {
			super(activity, request);
		}

		@Override
		protected List<?> readDataInfoCsv(String path, int position)
		{
			return NorbemexFileUtil.readMainUIDataCsv(path);
		}

		//把数据加载进去
		@Override
		protected void loadDataInfo(Map<Integer, List<?>> dataInfoMap) 
		{
			// Only the list under key 0 is read; when it is null the previous tile data stays.
			ArrayList<MainUIDataCsvInfo> list = (ArrayList<MainUIDataCsvInfo>) dataInfoMap.get(0);
			if(list != null)
			{
				// Cleared first so a reload replaces the tiles instead of adding duplicates.
				mainUIDataList.clear();
				for(MainUIDataCsvInfo info : list)
				{
					mainUIDataList.add(info);
				}
				//将小红点数量写入首页数据
				if(redPointList.size()>0){
					Tools.printLog("进入添加数据");
					for (int i=0;i<mainUIDataList.size();i++){
						for (int j=0;j<redPointList.size();j++){
							// A tile takes the count of each red-point entry whose section equals
							// its area id, so with duplicates the last entry wins. For example,
							// area "A1" and section "A1" with count 3 give that tile 3.
							if (mainUIDataList.get(i).getAreaId().equals(redPointList.get(j).getPred_section())){
								mainUIDataList.get(i).setRed_point_num(redPointList.get(j).getPred_inc_count());
								Tools.printLog("结果:"+mainUIDataList.get(i).getAreaId()+"||"+
									mainUIDataList.get(i).getRed_point_num());
							}
						}
					}
				}
			}
		}

		@Override
		protected void onSuccess()
		{
			homePageView.createView(mainUIDataList);
			//看结果更新
			homePageView.setDataChangedNotifiet();
			    super.onFinish();
		}

		@Override
		protected void onFail() 
		{
			// On failure the view is built with null data.
			homePageView.createView(null);
			homePageView.setDataChangedNotifiet();
			super.onFail();
		}
	}
	
	/**
	 * Loads the teacher's classes and courses and opens the picker for any non-null list, even an
	 * empty one; the OK button then only closes it.
	 */
	private class LoadDataTeacherClassTask extends NorbemexUIShowTask
	{
		public LoadDataTeacherClassTask(Activity activity, UIShowRequest request) {
			super(activity, request);
		}

		@Override
		protected List<?> readDataInfoCsv(String path, int position) 
		{
			return NorbemexFileUtil.readTeacherSwitchClassCourseInfo(path);
		}

		@Override
		protected void loadDataInfo(Map<Integer, List<?>> dataInfoMap) 
		{
			ArrayList<TeacherSwitchClassCourseInfo> list = (ArrayList<TeacherSwitchClassCourseInfo>) dataInfoMap.get(0);
			if(list != null)
			{
				showTeacherCourses(list);
			}
		}
	}
	
	//点击接口
	private class PageClickListener implements HomePageView.OnPageClickListener{
		@Override
		public void onClick(String command, String action,String actionParameter) {
			handleCommand(command,action,actionParameter);
		}

		@Override
		public void onReloadClick() {
			loadData();			
		}
	}

	//本地小红点数据请求
	private class GetRedPointMsgTask extends AsyncTask<ArrayList<String>, Object, RedPointUIResponse> {

		@Override
		protected RedPointUIResponse doInBackground(
				ArrayList<String>... params) {
			// A random UUID in the file name keeps this download apart from the resume refresh,
			// which writes to the same cache folder.
			String sUID = UUID.randomUUID().toString();
			String sRedPointFileName = "data_red_point_msg" + sUID + ".csv";
			RedPointUIResponse response = null;

			BaseRequest request = new BaseRequest();
			request.setTransCode("pred_get_inc_count");
			String sServiceUrl = NetworkUtil.getServiceUrl(HomePageNewActivity.this,
					request.getTransCode(), "");

			String sResponse = NetworkUtil.getPostResponse(HomePageNewActivity.this,
					sServiceUrl, request.toXMLString(HomePageNewActivity.this));

			// Parsed once here only to see whether a redirect was sent; the final answer is parsed
			// again after the redirect step.
			response = XMLHandlerUtil.getRedPointUIResponse(sResponse);
			if (response != null && !response.getRedirectUrl().equals("")) {
				sServiceUrl = response.getRedirectUrl();
				NetworkUtil.setServiceUrl(context, request.getTransCode(),
						"", sServiceUrl);
				sResponse = NetworkUtil.getPostResponse(context,
						sServiceUrl, request.toXMLString(context));
				Tools.printLog("sResponse："+sResponse);
			}

			response = XMLHandlerUtil.getRedPointUIResponse(sResponse);
			//如果小红点的接口地址不为空
			if (response != null && !response.getPred_csv_url().equals("")) {
				NetworkUtil.downloadFile(context,
						response.getPred_csv_url(),
						ConstantUtil.getUiShowCsvCachePath(context),
						sRedPointFileName);

				redPointList = AppCSVFileReader.readRedPointCsvInfo(ConstantUtil.getUiShowCsvCachePath(context)
						+ sRedPointFileName);
				Tools.printLog("路径:"+ConstantUtil.getUiShowCsvCachePath(context)
						+ sRedPointFileName+"|||获取的RedPoint信息:"+redPointList.size());

				//将远端获取的数量刷新到数据库当中
				for (int i=0;i<redPointList.size();i++){
					Tools.printLog("areaId:"+redPointList.get(i).getPred_section()
							+"||Cnt个数："+redPointList.get(i).getPred_inc_count());
					// Each fetched count is saved, so redPointList afterwards reflects the
					// database rather than only this fetch.
					SQLiteDBUtil.getInstance(context).updateRedPointCnt(redPointList.get(i));
				}
				redPointList.clear();
				//将数据库的数据再存进集合中
				redPointList = SQLiteDBUtil.getInstance(context).getRedPointCntList();
				Tools.printLog("数据库中存储的数据大小:"+SQLiteDBUtil.getInstance(context).getRedPointCntList().size());
				return response;
			}
			return response;
		}

		/**
		 * No visible effect follows; the result is only checked for null and its error code.
		 */
		@Override
		protected void onPostExecute(RedPointUIResponse result) {
			if (!isCancelled() && result != null) {
				if(!result.getErrorCode().equals("")){

				}
			}
			super.onPostExecute(result);
		}
	}


	//resume请求小红点，请求成功后写入首页数据
	private class GetRedPointMsgTaskforResume extends AsyncTask<ArrayList<String>, Object, RedPointUIResponse> {

		@Override
		protected RedPointUIResponse doInBackground(
				ArrayList<String>... params) {
			String sUID = UUID.randomUUID().toString();
			String sRedPointFileName = "data_red_point_msg" + sUID + ".csv";
			RedPointUIResponse response = null;

			BaseRequest request = new BaseRequest();
			request.setTransCode("pred_get_inc_count");
			String sServiceUrl = NetworkUtil.getServiceUrl(HomePageNewActivity.this,
					request.getTransCode(), "");

			String sResponse = NetworkUtil.getPostResponse(HomePageNewActivity.this,
					sServiceUrl, request.toXMLString(HomePageNewActivity.this));

			response = XMLHandlerUtil.getRedPointUIResponse(sResponse);
			if (response != null && !response.getRedirectUrl().equals("")) {
				sServiceUrl = response.getRedirectUrl();
				NetworkUtil.setServiceUrl(context, request.getTransCode(),
						"", sServiceUrl);
				sResponse = NetworkUtil.getPostResponse(context,
						sServiceUrl, request.toXMLString(context));
				Tools.printLog("sResponse："+sResponse);
			}

			response = XMLHandlerUtil.getRedPointUIResponse(sResponse);
			//如果小红点的接口地址不为空
			if (response != null && !response.getPred_csv_url().equals("")) {
				NetworkUtil.downloadFile(context,
						response.getPred_csv_url(),
						ConstantUtil.getUiShowCsvCachePath(context),
						sRedPointFileName);

				redPointList = AppCSVFileReader.readRedPointCsvInfo(ConstantUtil.getUiShowCsvCachePath(context)
						+ sRedPointFileName);
				Tools.printLog("路径:"+ConstantUtil.getUiShowCsvCachePath(context)
						+ sRedPointFileName+"|||获取的RedPoint信息:"+redPointList.size());

				//将远端获取的数量刷新到数据库当中
				for (int i=0;i<redPointList.size();i++){
					Tools.printLog("areaId:"+redPointList.get(i).getPred_section()
							+"||Cnt个数："+redPointList.get(i).getPred_inc_count());
					SQLiteDBUtil.getInstance(context).updateRedPointCnt(redPointList.get(i));
				}
				redPointList.clear();
				//将数据库的数据再存进集合中
				redPointList = SQLiteDBUtil.getInstance(context).getRedPointCntList();
				Tools.printLog("数据库中存储的数据大小:"+SQLiteDBUtil.getInstance(context).getRedPointCntList().size());
				return response;
			}
			return response;
		}

		@Override
		protected void onPostExecute(RedPointUIResponse result) {
			if (!isCancelled() && result != null) {
				// Only an answer with an empty error code updates the view; any other answer
				// leaves it unchanged.
				if(result.getErrorCode().equals("")){
					//将小红点数量写入首页数据
					if(redPointList.size()>0){
						Tools.printLog("resume添加数据");
						for (int i=0;i<mainUIDataList.size();i++){
							for (int j=0;j<redPointList.size();j++){
								if (mainUIDataList.get(i).getAreaId().equals(redPointList.get(j).getPred_section())){
									mainUIDataList.get(i).setRed_point_num(redPointList.get(j).getPred_inc_count());
								}
							}
						}
					}

					// The view is rebuilt even when no counts arrived, from the tile data already
					// held.
					homePageView.createView(mainUIDataList);
					//看结果更新
					homePageView.setDataChangedNotifiet();
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Asks the server to switch to the chosen class and course, following at most one redirect.
	 * The result is null when no service URL is configured or the answer cannot be parsed.
	 */
	private class SwitchTeacherClassCourseTask extends AsyncTask<Object, Object, UserSwitchTeacherClassCourseResponse>
	{
		private String switchToTeacherUid = "";
		
		public SwitchTeacherClassCourseTask(String uid)
		{
			switchToTeacherUid = uid;
		}
		
		@Override
		protected void onPreExecute() 
		{
			if(!isCancelled())
			{
				// The loading dialog stays up until onPostExecute of a task that was not cancelled
				// dismisses it.
				loadingDialog.show();
			}
		}
		
		@Override
		protected UserSwitchTeacherClassCourseResponse doInBackground(Object... params) 
		{
			UserSwitchTeacherClassCourseResponse switchResponse = null;
			UserSwitchTeacherClassCourseRequest switchTCRequest = new UserSwitchTeacherClassCourseRequest();
			switchTCRequest.setSwitchToTeacherUid(switchToTeacherUid);
			
			String sServiceUrl = NetworkUtil.getServiceUrl(HomePageNewActivity.this,
					switchTCRequest.getTransCode(),"");
				
			if(!sServiceUrl.equals(""))
			{
				String sResponse = NetworkUtil.getPostResponse(HomePageNewActivity.this,
						sServiceUrl, 
						switchTCRequest.toXMLString(HomePageNewActivity.this));
				
				BaseResponse baseResponse =
						XMLHandlerUtil.getBaseResponse(sResponse);
				
				if(baseResponse != null && !baseResponse.getRedirectUrl().equals(""))
				{
					sServiceUrl = baseResponse.getRedirectUrl();
					NetworkUtil.setServiceUrl(HomePageNewActivity.this, switchTCRequest.getTransCode(), 
							"", sServiceUrl);
					sResponse = NetworkUtil.getPostResponse(HomePageNewActivity.this,
							sServiceUrl, 
							switchTCRequest.toXMLString(HomePageNewActivity.this));					
				}
								
				switchResponse = XMLHandlerUtil.getUserSwitchTeacherClassCourseResponse(sResponse);
			}
			
			return switchResponse;
		}
		
		@Override
		protected void onPostExecute(UserSwitchTeacherClassCourseResponse result) 
		{
			if(!isCancelled())
			{
				loadingDialog.dismiss();
				
				if(result == null)
				{
					Toast.makeText(HomePageNewActivity.this,
							"切换失败：网络连接异常", Toast.LENGTH_SHORT).show();
				}
				else
				{
					if(!result.getErrorCode().equals(""))
					{
						Toast.makeText(HomePageNewActivity.this,
								"切换失败：" + result.getErrorString() , Toast.LENGTH_SHORT).show();
					}
					else
					{
						// Push tags are the school id, the school id joined with the department
						// id, and the account uid without hyphens; for example "S1", "D2" and
						// "ab-cd" give "S1", "S1D2" and "abcd".
						Tag[] tagParam = new Tag[3];
						tagParam[0] = new Tag();
						tagParam[0].setName(result.getSchoolId());
						tagParam[1] = new Tag();
						tagParam[1].setName(result.getSchoolId() + result.getDeptId());
						tagParam[2] = new Tag();
						tagParam[2].setName(result.getUserAccountUid().replace("-", ""));
						
						int nResult = PushManager.getInstance().setTag(HomePageNewActivity.this, tagParam, System.currentTimeMillis()+"");
						boolean bSetTag = false;
						// Result 0 means the tags were set; 20001 and any other code show an error
						// and skip the preference update.
						switch(nResult)
						{
						case 0:
							bSetTag = true;
							break;
						case 20001:
							bSetTag = false;
							Toast.makeText(HomePageNewActivity.this,
									"登录失败：tag数量过大。", Toast.LENGTH_SHORT).show();
							break;
						default:
							bSetTag = false;
							Toast.makeText(HomePageNewActivity.this,
									"登录失败：setTag异常。", Toast.LENGTH_SHORT).show();
							break;
						}
						
						if(bSetTag)
						{
							// 记录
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
							editor.putBoolean("USER_HAS_LOGIN",true);
							editor.putBoolean("USER_IS_FRIST_ENTER",false);
							editor.commit();

							String sClassName=SharedPreferencesUtil.getString(HomePageNewActivity.this,"USER_LOGIN_DEPT_NAME", "");
							String sSubjectName=SharedPreferencesUtil.getString(HomePageNewActivity.this,"USER_LOGIN_TEACH_COURSE_NAME", "");
							// The class label is refreshed from the values just committed.
							homePageView.setTextClass(sClassName+ " "+sSubjectName);

							//切换班级需要重新获取信息
							UIShowRequest request = new UIShowRequest();
							request.setCommand("ui_show");
							//去除天问课程、作业以及填空题的数据请求
							request.setAction("query_teacher_switch_class_course_list");
							SQLiteDBUtil.getInstance(HomePageNewActivity.this).delUiShowRequestCacheByAction(request);

							request.setAction("txt_train_list");
							SQLiteDBUtil.getInstance(HomePageNewActivity.this).delUiShowRequestCacheByAction(request);

							request.setAction("txt_fillin_summary");
							SQLiteDBUtil.getInstance(HomePageNewActivity.this).delUiShowRequestCacheByAction(request);
							
							request.setAction("txt_fillin_ques_list");
							SQLiteDBUtil.getInstance(HomePageNewActivity.this).delUiShowRequestCacheByAction(request);
							
							request.setAction("txt_fillin_ques_detail");
							SQLiteDBUtil.getInstance(HomePageNewActivity.this).delUiShowRequestCacheByAction(request);

							request.setAction("txt_fillin_kbnode");
							SQLiteDBUtil.getInstance(HomePageNewActivity.this).delUiShowRequestCacheByAction(request);

							request.setAction("txt_lecture_play_intro");
							SQLiteDBUtil.getInstance(HomePageNewActivity.this).delUiShowRequestCacheByAction(request);
							
							request.setAction("jxt_notify_list");
							SQLiteDBUtil.getInstance(HomePageNewActivity.this).delUiShowRequestCacheByAction(request);
							
							request.setAction("jxt_leaspeech_list");
							SQLiteDBUtil.getInstance(HomePageNewActivity.this).delUiShowRequestCacheByAction(request);
							
							request.setAction("chat_addr_book_query");
							SQLiteDBUtil.getInstance(HomePageNewActivity.this).delUiShowRequestCacheByAction(request);
							
							SQLiteDBUtil.getInstance(HomePageNewActivity.this).delAllAlbumListCache();
							Toast.makeText(HomePageNewActivity.this,
									"切换班级成功。", Toast.LENGTH_SHORT).show();
						}
					}
				}
				
				// A server message, when present, is shown whether or not the switch succeeded.
				if(result != null && !result.getPopMsg().equals(""))
				{
					Toast.makeText(HomePageNewActivity.this, result.getPopMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
