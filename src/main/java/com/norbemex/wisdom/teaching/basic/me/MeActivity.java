/*
 * Runs the "me" screen. It shows the signed-in user's name, school, class and avatar from
 * SharedPreferences at once, then refreshes them from the server, and sends taps on each row to
 * other screens or to AsyncTask workers. Most server calls here follow one pattern: look up the
 * service URL for the request's transaction code, POST the request's XML, and if the base response
 * carries a redirect URL, store it and post once more to that URL. The preferences, the shared
 * progress dialog pd, the upgrade response and the upgrade dialog are fields that several tasks
 * and click handlers read and write, so each step relies on the state left by the one before.
 * Changing the avatar is a chain of activity results: camera or gallery, then crop, then upload.
 */
package com.norbemex.wisdom.teaching.basic.me;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.norbemex.wisdom.teaching.asaf.AsafService;
import com.norbemex.wisdom.teaching.basic.login.LoginTabActivity;
import com.norbemex.wisdom.teaching.basic.main.LauncherActivity;
import com.norbemex.wisdom.teaching.basic.main.MainActivityForXuri;
import com.norbemex.wisdom.teaching.basic.main.NorbemexApplication;
import com.norbemex.wisdom.teaching.campaign.article.NorbemexUIShowTask;
import com.norbemex.wisdom.teaching.classalbum.activity.ClassAlbumActivity;
import com.norbemex.wisdom.teaching.message.info.ApnInfo;
import com.norbemex.wisdom.teaching.message.info.TeacherSwitchClassCourseInfo;
import com.norbemex.wisdom.teaching.message.request.AppStartupRequest;
import com.norbemex.wisdom.teaching.message.request.LogoutRequest;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;
import com.norbemex.wisdom.teaching.message.request.UserInfoGetRequest;
import com.norbemex.wisdom.teaching.message.request.UserInfoSetRequest;
import com.norbemex.wisdom.teaching.message.request.UserSwitchTeacherClassCourseRequest;
import com.norbemex.wisdom.teaching.message.response.AppStartupResponse;
import com.norbemex.wisdom.teaching.message.response.BaseResponse;
import com.norbemex.wisdom.teaching.message.response.LogoutResponse;
import com.norbemex.wisdom.teaching.message.response.UIShowResponse;
import com.norbemex.wisdom.teaching.message.response.UploadResultResponse;
import com.norbemex.wisdom.teaching.message.response.UserInfoGetResponse;
import com.norbemex.wisdom.teaching.message.response.UserInfoSetResponse;
import com.norbemex.wisdom.teaching.message.response.UserSwitchTeacherClassCourseResponse;
import com.norbemex.wisdom.teaching.tool.service.ExitAppService;
import com.norbemex.wisdom.teaching.tool.service.GPSLocationService;
import com.norbemex.wisdom.teaching.util.ActivityUtil;
import com.norbemex.wisdom.teaching.util.ConstantUtil;
import com.norbemex.wisdom.teaching.util.DataCleanManager;
import com.norbemex.wisdom.teaching.util.DateTimeUtil;
import com.norbemex.wisdom.teaching.util.DeviceUtil;
import com.norbemex.wisdom.teaching.util.DialogUtil;
import com.norbemex.wisdom.teaching.util.NetworkUtil;
import com.norbemex.wisdom.teaching.util.SQLiteDBUtil;
import com.norbemex.wisdom.teaching.util.SharedPreferencesUtil;
import com.norbemex.wisdom.teaching.util.NorbemexApnUtil;
import com.norbemex.wisdom.teaching.util.NorbemexEnumUtil;
import com.norbemex.wisdom.teaching.util.NorbemexFileUtil;
import com.norbemex.wisdom.teaching.util.XMLHandlerUtil;
import com.norbemex.wisdom.teaching.widget.NorbemexRadiusImageView;
import com.norbemex.wisdom.teaching.widget.NorbemexWheelViewHelper;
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
 * “我”模块界面Activity
 */
public class MeActivity extends Activity implements View.OnClickListener, DialogInterface.OnCancelListener {
	/** 共享配置 */
	private SharedPreferences setting;
	/** 退出布局 */
	private LinearLayout lyLoginout;
	/** 编辑密码布局 */
	private LinearLayout lyEditPassword;
	/** 联系方式信息布局 */
	private LinearLayout setting_contact;
	/** 最后一次做退出按钮操作的时间 */
	private String sBackPressedTime = "";
	/**头像*/
	private NorbemexRadiusImageView lySetHead;
	/**用户账号*/
	private TextView setting_useraccount;
	/**用户班级*/
	private TextView setting_userclass;
	/**用户名*/
	private TextView setting_username;
	/**软件升级*/
	private LinearLayout lyUpdate;
	/** 加载中进度框 */
	private ProgressDialog pd;
	/** 检测新版本线程 */
	private CheckVersionTask checkTask;
	/** 检测新版本后的返回响应 */
	private AppStartupResponse response;
	/** 提示更新对话框 */
	private DialogUtil.UpgradeDialog dialog;
	/** 下载程序线程 */
	private DownloadApkTask downloadApkTask;
	/** 程序安装文件 */
	private File fileApk;
	/** 当前已下载进度 */
	private int nProgress = 0;
	/** 当前下载进度文本 */
	private String sProgress = "";
	/** 获取用户信息/头像线程 */
	private LoadUserInfoTask loadTask;
	/** 下载头像线程 */
	private ImageDownLoadTask downloadTask;
	/** 应用下载（二维码）布局 */
	private LinearLayout lyQrCode;
	/** 是否为首次初始化界面 */
	private boolean bInitUI = true;
	
	/**
	 * Row that opens the class screen; its click passes "T06" under the "asafService" extra.
	 */
	private LinearLayout setting_myclass;
	/** 设置头像对话框 */
	private DialogUtil.SetHeadDialog setHeadDialog;
	/** 头像文件 */
	private File fileHead;
	/** 设置个人信息线程 */
	private SetUserInfoTask setUserInfoTask;
	/** 用户注销线程 */
	private LogoutTask logoutTask;
	/**清理缓存提示对话框*/
	private DialogUtil.ConfirmDialog confirmDialog;
	/**我的班级照片*/
	private LinearLayout myclassphoto;
	/**提示对话框*/
	private DialogUtil.TipDialog tipDialog;
	/**选择模式*/
	private LinearLayout lyChooseModel;
	/**
	 * Mode name last returned by the mode picker (request code 6), also saved under
	 * USER_CHOOSE_MODEL.
	 */
	private String modelChooseList="";
	/**切换班级 课程组件*/
	private LinearLayout lySwtichClass;
	/** 等待弹出框 */
	private DialogUtil.LoadingDialog loadingDialog;
	/** 老师课程选择弹出框 */
	private DialogUtil.TeachCourseDialog tcDialog;
	/** 获取老师班级课程信息请求 */
	private UIShowRequest tcRequest;
	/** 获取老师班级课程信息响应 */
	private UIShowResponse tcResponse;
	/** 切换老师班级课程任务 */
	private SwitchTeacherClassCourseTask switchTCTask;
	/** 界面组件获取数据任务 */
	private LoadDataTeacherClassTask loadDataTeacherClassTask;
	/** 滚动选项控件辅助类 */
	private NorbemexWheelViewHelper wheelHelper;
	/** 老师课程数组 */
	private String[] teacherCourse;
	/** 老师课程UID数组 */
	private String[] teacherCourseUid;
	/**
	 * Command, action and parameter used to build tcRequest; loadDataTeacherClass rewrites all
	 * three on every load.
	 */
	private String sTCCommand = "";
	private String sTCAction = "";
	private String sTCParameter = "";
	
	/**
	 * Any message sent here, whatever its what value, redraws the avatar from the path stored
	 * under USER_LOGIN_HEAD_ICON_PATH. Tasks send 0 after they change that path or the user data.
	 * The handler is created with the activity on the main thread, so it may touch views.
	 */
	public Handler handler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			String head_path = setting.getString("USER_LOGIN_HEAD_ICON_PATH", "");
			// An empty path means no avatar yet, so the bundled default icon is shown.
			if(head_path.equals("")){
			    Resources res = MeActivity.this.getResources();
			    Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.default_head_icon);
			    lySetHead.setImageBitmap(bitmap);
			}else{
				// If the file is gone or cannot be decoded, decodeFile returns null and the image
				// already on screen stays.
				Bitmap bitmap = BitmapFactory.decodeFile(head_path);
				if(bitmap!=null){
					lySetHead.setImageBitmap(bitmap);
				}
			}
		
			// Calling super keeps normal dispatch, so a callback set on the message still runs.
			super.dispatchMessage(msg);
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The activity is registered with ActivityUtil before anything else, so the finishActivity
		// and exitApplication calls made elsewhere in this class can reach it; finish() removes it
		// again.
		ActivityUtil.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activities);
		// Most keys this class uses live in this preference file; school_id and asaf_login_token
		// go through SharedPreferencesUtil instead.
		setting = getSharedPreferences(
				ConstantUtil.getSharedPreferencesName(this), MODE_PRIVATE);


        /** 设置头像 */
		lySetHead = (NorbemexRadiusImageView) findViewById(R.id.lySetHead);
		// Each row registers this activity as its click listener; onClick tells the rows apart by
		// view id.
		lySetHead.setOnClickListener(this);
		/**用户设置*/
		setting_setting = (LinearLayout) findViewById(R.id.setting_setting);
		setting_setting.setOnClickListener(this);
		setting_useraccount = (TextView) findViewById(R.id.setting_useraccount);
		
		/**我的班级照片布*/
		myclassphoto = (LinearLayout) findViewById(R.id.myclassphoto);
		myclassphoto.setOnClickListener(this);
		/**我的班级*/
		setting_myclass = (LinearLayout) findViewById(R.id.setting_myclass);
		setting_myclass.setOnClickListener(this);
		/** 联系方式 */
		setting_contact = (LinearLayout) findViewById(R.id.lyContact);
		setting_contact.setOnClickListener(this);
		/**我的班级*/
		setting_userclass = (TextView) findViewById(R.id.setting_userclass);
		
		/**个人名字*/
		setting_username = (TextView) findViewById(R.id.setting_username);
		
		/** 软件升级 */
		lyUpdate = (LinearLayout) findViewById(R.id.lyUpdate);
		lyUpdate.setOnClickListener(this);
		/** 软件下载 */
		lyQrCode = (LinearLayout) findViewById(R.id.lyAppDownload);
		lyQrCode.setOnClickListener(this);
		/** 清理缓存 */
		lyClearcache = (LinearLayout) findViewById(R.id.lyCache);
		lyClearcache.setOnClickListener(this);
		/** 切换班级课程 */
		lySwtichClass = (LinearLayout) findViewById(R.id.lySwtichClass);
		lySwtichClass.setOnClickListener(this);
		/** 修改密码 */
		lyEditPassword = (LinearLayout) findViewById(R.id.lyEditPassWord);
		lyEditPassword.setOnClickListener(this);
		/** 退出 */
		lyLoginout = (LinearLayout) findViewById(R.id.lyLoginout);
		lyLoginout.setOnClickListener(this);
		/**选择模式*/
		lyChooseModel = (LinearLayout)findViewById(R.id.lyChooseModel); 
		lyChooseModel.setOnClickListener(this);
		
		/** 设置头像对话框 */
		setHeadDialog = new DialogUtil.SetHeadDialog(this);
		// Each choice closes the dialog first, then starts the camera or gallery, which also
		// prepares fileHead.
		setHeadDialog.setTakePhotoClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setHeadDialog.dismiss();
				startCamera();
			}
		});
		setHeadDialog.setLocalPhotoClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setHeadDialog.dismiss();
				startGallery();
			}
		});
		setHeadDialog.setCancelClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setHeadDialog.dismiss();
			}
		});
		
		/**提示对话框*/
		tipDialog = new DialogUtil.TipDialog(this);
		tipDialog.setOkClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
            tipDialog.dismiss();
			}
		});
		
		// The refresh starts here, but its onPostExecute runs only after onCreate returns. The
		// lines below therefore fill the views from cached preferences first, and the task
		// overwrites them when the reply arrives.
		loadTask = new LoadUserInfoTask();
		loadTask.execute();
		

		String sName = setting.getString("USER_LOGIN_NAME", "");
		setting_username.setText(sName);
		String sDept = setting.getString("USER_LOGIN_SCHOOL_NAME", "");
		// Example: school "No.1 School" and dept "Class 3" give "No.1 School Class 3"; if both are
		// empty the label is a single space.
		sDept += " " + setting.getString("USER_LOGIN_DEPT_NAME", "");
		setting_userclass.setText(sDept);
		String sUserAccount = setting.getString("USER_LOGIN_ACCOUNT", "");
		// When no account is stored, the account label is hidden instead of showing an empty line.
		if(sUserAccount.equals("")){
			setting_useraccount.setVisibility(View.GONE);
		}else{
			setting_useraccount.setText(sUserAccount);
		}
		
		
	}
/**
 * Clear-cache row; its click asks for confirmation before ClearCacheTask runs.
 */
private LinearLayout lyClearcache;
	/**
	 * 比较APK文件
	 * 
	 * @param sFilePath
	 *            文件全路径
	 * @param sVersion
	 *            版本号
	 * @param sPackageName
	 *            包名
	 */
	private boolean compareApkFile(String sFilePath, String sVersion, String sPackageName) {
		// Stays false unless every check passes; any exception, such as an unreadable archive,
		// also gives false. The result decides whether an APK already in the download folder is
		// reused or downloaded again.
		boolean bResult = false;
		try {
			PackageInfo info = getPackageManager().getPackageArchiveInfo(
					sFilePath, PackageManager.GET_ACTIVITIES);
			if (info != null) {
				// All three checks must hold: the same package name, exactly the version string
				// the server announced, and the same signer as the installed app. Example: a
				// leftover file of version 2.0 when the server offers 2.1 fails, so it is
				// downloaded again.
				if (sPackageName.equals(info.packageName)
						&& sVersion.equals(info.versionName)
						&& hasAppSignature(sFilePath)) {
					bResult = true;
				}
			}
		} catch (Exception e) {

		}
		return bResult;
	}

	/**
	 * 判断APK文件是否为本应用且与已安装应用签名一致
	 * 
	 * @param sFilePath
	 *            文件全路径
	 */
	private boolean hasAppSignature(String sFilePath) {
		// Reads the signers of the archive and of the installed app; a missing or empty list on
		// the archive side, or a missing list on the installed side, counts as a mismatch.
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(sFilePath,
					PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| installed.signatures == null) {
				return false;
			}
			// Arrays.equals compares the Signature arrays element by element in order, so both
			// must list the same signers in the same order. The archive's package name must also
			// be this app's own.
			return getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			// A lookup or parse failure ends as false.
			return false;
		}
	}

	/**
	 * 安装APK文件
	 * 
	 * @param apk
	 *            文件
	 */
	private void installApk(File apk) {
		Intent intent = new Intent();
		// ACTION_VIEW with the package-archive MIME type hands the file to the system installer.
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
	private LinearLayout setting_setting;

	@Override
	public void onClick(View v) {
		// One handler serves the rows of this screen and the two buttons of the upgrade dialog,
		// which gets this activity as its click listener in CheckVersionTask.
		switch (v.getId()) {
	
		case  R.id.lySetHead:
			setHeadDialog.show();
			break;
		case R.id.lyUpdate:// 软件升级
			// A check that is still running is cancelled before a fresh one starts.
			if (checkTask != null
					&& checkTask.getStatus() == AsyncTask.Status.RUNNING) {
				checkTask.cancel(true);
			}
			checkTask = new CheckVersionTask();
			checkTask.execute();
			break;
		case R.id.myclassphoto: // 我的班级照片
			Intent classAlbum = new Intent(this, ClassAlbumActivity.class);
			startActivity(classAlbum);
			break;	
		case R.id.setting_myclass:  //班级课堂
			Intent classroom = new Intent(this, AsafService.class);
			// The target is started with startActivity and told which entry to show through the
			// "asafService" extra.
			classroom.putExtra("asafService", "T06");
			startActivity(classroom);
			break;
			
		case R.id.setting_setting: //用户设置
			Intent userSetting = new Intent(this, SettingSettingActivity.class);
			// Request code 5: a RESULT_OK return redraws the avatar in onActivityResult.
			startActivityForResult(userSetting, 5); //修改返回来时候
			break;
			
		case R.id.lyContact:// 联系方式
			Intent contactInfo = new Intent(this, SettingContactInfo.class);
			// Request code 3 has no branch in onActivityResult, so its result is ignored.
			startActivityForResult(contactInfo, 3); //修改返回来时候
			break;
		case R.id.lyEditPassWord:// 修改密码
			Intent password = new Intent(this, SettingPassword.class);
			startActivity(password);

			break;
		case R.id.lyAppDownload:// 应用下载
			Intent qrCode = new Intent(this, QrcodeActivity.class);
			startActivity(qrCode);

			break;
		case R.id.lyCache:// 清理软件缓存
			
			// A new confirm dialog is built on each tap; OK starts ClearCacheTask and closes the
			// dialog, while cancel only closes it.
			confirmDialog = new DialogUtil.ConfirmDialog(this);
			confirmDialog.setTitle("温馨提示");
			confirmDialog.setMessage("是否清除缓存？");
			confirmDialog.setOkClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClearCacheTask clearCacheTask = new ClearCacheTask();
					clearCacheTask.execute();
					confirmDialog.dismiss();
				}
			});
			confirmDialog.setCancelClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDialog.dismiss();
				}
			});
			confirmDialog.show();
			
			break;
		/**选择模式*/
		case R.id.lyChooseModel:// 选择模式
			Intent model = new Intent(this, ChooseModelActivity.class);
			// Request code 6: onActivityResult stores the returned modelName.
			startActivityForResult(model, 6); //修改返回来时候
			break;
		case R.id.lySwtichClass://切换班级课程 lySwtichClass
			// The request is rebuilt before each load, so the task always uses the current
			// request.
			loadDataTeacherClass();
			// The task runs tcRequest through NorbemexUIShowTask and hands the parsed list to
			// loadDataInfo below, which opens the picker.
			loadDataTeacherClassTask = new LoadDataTeacherClassTask(this, tcRequest);
			loadDataTeacherClassTask.execute();		
			break;
		case R.id.lyLoginout: // 注销
			// Logout asks for no confirmation; the tap sends the request at once.
			logoutTask = new LogoutTask();
			logoutTask.execute();
			break;
		case R.id.btnDownloadNow:// 立即下载/取消下载/立即安装
			// The OK button of the upgrade dialog has three states, told apart only by its text:
			// download now, cancel download, then install. Each branch sets the text for the next
			// state, and any text matching neither string falls into the install branch.
			if (dialog.getOkButtonText().equals(
					getResources().getString(R.string.upgrade_dialog_download_now))) {// 立即下载
				// 设置开始下载界面
				dialog.setCancelButtonEnabled(false);
				// While downloading, the dialog cannot be dismissed and its second button is
				// disabled; DownloadApkTask enables both again on failure or when it finishes.
				dialog.setCancelable(false);
				dialog.setProgressText("正在下载：00.0%");
				dialog.setProgressBarVisibility(View.VISIBLE);
				dialog.setProgress(0);
				dialog.setOkButtonText(getResources().getString(
						R.string.upgrade_dialog_cancel_download));
				// 开始线程下载
				if (downloadApkTask != null
						&& downloadApkTask.getStatus() == AsyncTask.Status.RUNNING) {
					downloadApkTask.cancel(true);
				}
				downloadApkTask = new DownloadApkTask();
				downloadApkTask.execute();
			} else {
				if (dialog.getOkButtonText().equals(
						getResources().getString(R.string.upgrade_dialog_cancel_download))) {// 取消下载
					// 取消线程下载
					if (downloadApkTask != null
							&& downloadApkTask.getStatus() == AsyncTask.Status.RUNNING) {
						downloadApkTask.cancel(true);
					}
					// 删除文件
					String sFileName = NorbemexFileUtil
							.getFileName(response.getAppUrl());
					// The partial file is removed by the same path downloadApkFile writes: the
					// download folder plus the name getFileName takes from the app URL.
					NorbemexFileUtil.deleteFile(ConstantUtil
							.getNewApplicationDownloadPath(this)
							+ sFileName);
					// 设置界面
					dialog.setProgressBarVisibility(View.GONE);
					dialog.setCancelButtonEnabled(true);
					dialog.setCancelable(true);
					dialog.setOkButtonText(getResources().getString(
							R.string.upgrade_dialog_download_now));
				} else {
					// Install state: fileApk was set by the finished download, so this reopens the
					// installer if the user left it.
					if (fileApk != null) {
						installApk(fileApk);
					}
				}
			}
			break;
		// The second button stops a running download; for a forced upgrade it then exits the app,
		// otherwise it only closes the dialog.
		case R.id.btnDealLater: // 稍后处理/退出程序
			// 取消线程下载
			if (downloadApkTask != null
					&& downloadApkTask.getStatus() == AsyncTask.Status.RUNNING) {
				downloadApkTask.cancel(true);
			}
			// The style's toString is compared to "force"; in that same case CheckVersionTask
			// relabels this button as exit-app.
			if (response.getUpgradeStyle().toString().equals("force")) {
				dialog.dismiss();
				ActivityUtil.getInstance().exitApplication();
			} else {
				dialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Runs when the upgrade dialog is dismissed by back or an outside tap. It mirrors the later
	 * button, so cancelling a forced upgrade also exits the app. Here dialog is the parameter, the
	 * same dialog the listener was set on.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// 取消线程下载
		if (downloadApkTask != null
				&& downloadApkTask.getStatus() == AsyncTask.Status.RUNNING) {
			downloadApkTask.cancel(true);
		}
		if (response.getUpgradeStyle().toString().equals("force")) {
			dialog.dismiss();
			ActivityUtil.getInstance().exitApplication();
		} else {
			dialog.dismiss();
		}
	}
	
	/**
	 * 获取当前版本更新信息线程
	 */
	private class CheckVersionTask extends
			AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			if (!isCancelled()) {
				// The progress dialog is cancelable; cancelling it cancels the task and clears pd,
				// so onPostExecute skips the dismiss.
				pd = ProgressDialog.show(MeActivity.this, null, "正在检测新版本...",
						true, true);
				pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialogInterface) {
						cancel(true);
						pd.dismiss();
						pd = null;
					}
				});
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			AppStartupRequest request = new AppStartupRequest();
			// IS_NEW_TERMINAL defaults to true, so the first check on a device flags a new
			// terminal; it is set to false after any parsed reply below.
			if(setting.getBoolean("IS_NEW_TERMINAL", true)){
				request.setIsNewTerminal(true);
			}
			// Device, OS and network facts from DeviceUtil are sent only inside the request XML.
			request.setIMEI(DeviceUtil.getPhoneIMEI(MeActivity.this));
			request.setIMSI(DeviceUtil.getPhoneIMSI(MeActivity.this));
			request.setAppVersion(DeviceUtil.getAppVersion(MeActivity.this));
			request.setClientOS("Android");
			request.setOSVersion(DeviceUtil.getSDKVersion());
			request.setManufacturer(DeviceUtil.getManufacturer());
			request.setPhoneModel(DeviceUtil.getPhoneModel());
			request.setResolution(DeviceUtil.getResolution(MeActivity.this));
			request.setGeneration(DeviceUtil.getGeneration(MeActivity.this));
			request.setNetworkType(DeviceUtil.getNetworkType(MeActivity.this));
			request.setOperatorName(DeviceUtil.getOperatorName(MeActivity.this));
			request.setPhoneType(DeviceUtil.getPhoneType(MeActivity.this));
			request.setRoamingStatus(DeviceUtil.getRoamingStatus(MeActivity.this));
			ApnInfo apnInfo = NorbemexApnUtil.getPreferApn(MeActivity.this);
			if (apnInfo != null) {
				request.setCurrentApn(apnInfo.getApn());
			}
			// UsingWifi is true only when DeviceUtil names the connection exactly "WiFi".
			if (DeviceUtil.getConnectNetwork(MeActivity.this).equals("WiFi")) {
				request.setUsingWifi(true);
			} else {
				request.setUsingWifi(false);
			}

			String sServiceUrl = NetworkUtil.getServiceUrl(
					MeActivity.this, request.getTransCode(), "");
			String sResponse = "";
			// An empty service URL skips the network call; the response field then keeps whatever
			// an earlier check left in it.
			if (!sServiceUrl.equals("")) {
				sResponse = NetworkUtil.getPostResponse(
						MeActivity.this, sServiceUrl, request.toXMLString(MeActivity.this), 1000, 1500);
				BaseResponse baseResponse = XMLHandlerUtil
						.getBaseResponse(sResponse);
				if (baseResponse != null) {
					// A redirect URL is stored through NetworkUtil.setServiceUrl under this
					// transaction code, and the same request is posted once more to it; a second
					// redirect is not followed.
					if (!baseResponse.getRedirectUrl().equals("")) {
						sServiceUrl = baseResponse.getRedirectUrl();
						NetworkUtil.setServiceUrl(MeActivity.this,
								request.getTransCode(), "", sServiceUrl);
						sResponse = NetworkUtil.getPostResponse(
								MeActivity.this, sServiceUrl, request.toXMLString(MeActivity.this), 1000, 1500);
					}
				}
				// The reply goes into the activity field, not the return value, because the dialog
				// click handlers read it after this task ends.
				response = XMLHandlerUtil.getUpgradeResponse(sResponse);
			}
			if (response != null) {
				// A non-empty new MAC address from the server replaces the one DeviceUtil stores.
				if (!response.getNewMacAddress().equals("")) {
					DeviceUtil.setMacAddress(MeActivity.this, response.getNewMacAddress());
				}
				SharedPreferences.Editor editor = setting.edit();
				editor.putBoolean("IS_NEW_TERMINAL", false);
				editor.commit();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (pd != null) {
				pd.dismiss();
			}
			// A null response means no service URL or no parseable reply, and is shown as a
			// network error.
			if (response != null) {
				if (!response.getPopMsg().equals("")) {
					Toast.makeText(MeActivity.this, response.getPopMsg(),
							Toast.LENGTH_SHORT).show();
				}
				// An empty error code marks success; a non-empty one shows the server's error
				// string instead.
				if (response.getErrorCode().equals("")) {
					if (response.getUpgradeStyle() == NorbemexEnumUtil.UpgradeStyle.None) {
						Toast.makeText(MeActivity.this, "当前已经是最新版本",
								Toast.LENGTH_SHORT).show();
					} else {
						dialog = new DialogUtil.UpgradeDialog(MeActivity.this);
						// Example: version "2.1" with detail "fixes" gives
						// "最新版本：<br/>2.1<br/><br/>更新内容：<br/>fixes"; when the detail is empty, only
						// the version part is kept.
						String sDetail = "最新版本：<br/>"
								+ response.getAppVersion();
						if (!response.getAppDetail().equals("")) {
							sDetail += "<br/><br/>更新内容：<br/>"
									+ response.getAppDetail();
						}
						dialog.setUpgradeDetail(sDetail);

						if (response.getUpgradeStyle().toString().equals("force")) {
							dialog.setCancelButtonText(getResources()
									.getString(R.string.upgrade_dialog_exit_app));
						}
						// Both buttons and the cancel event come back to this activity: onClick
						// handles btnDownloadNow and btnDealLater, and onCancel handles dismissal.
						dialog.setOkClickListener(MeActivity.this);
						dialog.setCancelClickListener(MeActivity.this);
						dialog.setOnCancelListener(MeActivity.this);
						dialog.show();
					}
				} else {
					Toast.makeText(MeActivity.this, "检测新版本失败："+response.getErrorString(),
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(MeActivity.this, "网络连接异常，请稍后再试",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 清理缓存线程
	 */
	private class ClearCacheTask extends
			AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			
				// This dialog is cancelable but has no cancel listener, so closing it does not
				// stop the clearing.
				pd = ProgressDialog.show(MeActivity.this, null, "正在清除缓存...",
						true, true);

			pd.show();
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				DataCleanManager.clearAllCache(MeActivity.this);
				// The one-second sleep keeps the progress dialog up even when clearing finishes at
				// once.
				Thread.sleep(1000);
			} catch (Exception e) {

			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			pd.dismiss();
			Toast.makeText(MeActivity.this, "清除缓存成功!",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 缓存APK文件并提示安装的线程
	 */
	private class DownloadApkTask extends
			AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			if (!isCancelled()) {
				// The result goes into the field fileApk, which onPostExecute and the install
				// state of the OK button read.
				fileApk = downloadApkFile();
			}
			return null;
		}

		/**
		 * 下载安装文件并返回文件地址：首先进行SD卡判断，再进行文件夹判断，然后再进行文件判断，最后进行下载
		 */
		private File downloadApkFile() {
			// Progress codes published below: 0 means a matching APK was already on disk, 1 that a
			// chunk was written, 2 a failure, and 3 that no external storage is mounted.
			// onProgressUpdate turns each code into dialog text.
			File file = null;
			// Kept out here so that a failed download can close them.
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;

			// Storage state is read once up front; cancellation is checked again before each
			// costly step.
			String sSdCard = Environment.getExternalStorageState();
			if (isCancelled()) {
				file = null;
			} else {
				if (sSdCard.equals(Environment.MEDIA_MOUNTED)) {// SD卡可用
					try {
						if (isCancelled()) {
							file = null;
						} else {
							// 判断文件夹
							File dir = new File(ConstantUtil
									.getNewApplicationDownloadPath(MeActivity.this));
							if (dir == null || !dir.exists()) {
								// mkdirs also creates missing parent folders; if it fails, opening
								// the file later throws, and the catch below reports code 2.
								dir.mkdirs();
							}
							// 文件路径
							String sFileName = NorbemexFileUtil
									.getFileName(response.getAppUrl());
							file = new File(ConstantUtil
									.getNewApplicationDownloadPath(MeActivity.this)
									+ sFileName);
							// 判断文件
							if (file.exists()
									&& compareApkFile(file.getPath(),
											response.getAppVersion(),
											getPackageName())) {
								publishProgress(0);
							} else {
								// 编码URL地址并还原其中的空格、冒号、斜杠、查询符号(?=&)和原有的%转义
								String sUrl = URLEncoder.encode(response.getAppUrl(), "UTF-8").replaceAll("\\+", "%20");
								sUrl = sUrl.replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?")
										.replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25", "%");
								// 开始下载文件
								conn = (HttpURLConnection) new URL(
										sUrl).openConnection();
								conn.setConnectTimeout(10000);
								// getContentLength returns -1 when the server sends no length;
								// that value still becomes the bar's maximum, and the percentage
								// text is then left empty.
								int nTotal = conn.getContentLength();
								dialog.setProgressMax(nTotal);
								if (isCancelled()) {
									file = null;
								} else {
									is = conn.getInputStream();
									if (isCancelled()) {
										is.close();
										file = null;
									} else {
										// Any older file of the same name is removed before the
										// stream recreates it.
										file.delete();
										fos = new FileOutputStream(
												file);
										BufferedInputStream bis = new BufferedInputStream(
												is);
										byte[] buffer = new byte[1024];
										// nProgress and sProgress are fields because
										// onProgressUpdate, on the main thread, reads them rather
										// than the published value.
										nProgress = 0;
										int nLength;
										while ((nLength = bis.read(buffer)) != -1) {
											if (isCancelled()) {
												break;
											} else {
												fos.write(buffer, 0, nLength);
												nProgress += nLength;
												// Percentage of bytes received so far, with one
												// decimal place. For example, 512000 of 1024000
												// bytes gives "50.0%". Left out when the server
												// sent no length.
												sProgress = nTotal <= 0 ? "" : String.format("%2.1f", (float)nProgress/nTotal*100)+"%";
												// Code 1 is published after each chunk of up to 1024
												// bytes.
												publishProgress(1);
											}
										}
										fos.close();
										bis.close();
										is.close();
										// A complete download that is not signed like the
										// installed app is deleted and reported as code 2, so
										// fileApk stays null and nothing is installed.
										if (!isCancelled()
												&& !hasAppSignature(file.getPath())) {
											file.delete();
											publishProgress(2);
											file = null;
										}
									}
								}
							}
						}
					} catch (Exception e) {
						// Any exception during folder creation, connection or writing counts as
						// failure, and no file is returned. The file, the stream and the
						// connection are closed.
						try {
							if (fos != null) fos.close();
							if (is != null) is.close();
						} catch (Exception e1) {
						}
						if (conn != null) conn.disconnect();
						publishProgress(2);
						file = null;
					}
				} else {
					// Without mounted external storage nothing is attempted, and code 3 tells the
					// user about the SD card.
					publishProgress(3);
				}
			}
			return file;
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			// values[0] is the Integer given to publishProgress; it is parsed back through its
			// string form.
			if (values[0] != null) {
				switch (Integer.parseInt(values[0].toString())) {
				case 0:
					// Code 0: a reused file shows as complete at once.
					dialog.setProgressText("下载完成(100.0%)");
					dialog.setProgress(dialog.getProgressMax());
					break;
				case 1:
					// The bar is capped at its maximum. Once the byte count reaches the content
					// length, the text switches to the complete message instead of the computed
					// percentage. Without a known length (-1) it never completes here.
					if (nProgress < dialog.getProgressMax() || dialog.getProgressMax() <= 0) {
						dialog.setProgressText("正在下载："+sProgress);
						dialog.setProgress(nProgress);
					} else {
						dialog.setProgressText("下载完成(100.0%)");
						dialog.setProgress(dialog.getProgressMax());
					}
					break;
				case 2:
					// Codes 2 and 3 return the dialog to the download-now state and make it
					// dismissable again, so the user can retry.
					dialog.setProgressText("下载失败，请重试！");
					dialog.setOkButtonText(getResources().getString(
							R.string.upgrade_dialog_download_now));
					dialog.setCancelButtonEnabled(true);
					dialog.setCancelable(true);
					break;
				case 3:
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

		@Override
		protected void onPostExecute(Object result) {
			// On success the OK button becomes install and the installer opens straight away; the
			// button reopens it if the user backs out.
			if (!isCancelled()) {
				dialog.setCancelButtonEnabled(true);
				dialog.setCancelable(true);
				if (fileApk != null) {
					dialog.setOkButtonText(getResources().getString(
							R.string.upgrade_dialog_install_new_version));
					installApk(fileApk);
				}
			}
		}
	}
	
	/**
	 * 获取用户信息和头像下载线程
	 */
	private class LoadUserInfoTask extends
			AsyncTask<Object, Object, UserInfoGetResponse> {
		@Override
		protected UserInfoGetResponse doInBackground(Object... params) {
			// Same request and redirect pattern as the version check; a null result means no
			// service URL or an unparseable reply.
			UserInfoGetResponse response = null;
			UserInfoGetRequest request = new UserInfoGetRequest();
			String sServiceUrl = NetworkUtil.getServiceUrl(MeActivity.this,
					request.getTransCode(), "");
			String sResponse = "";
			if (!sServiceUrl.equals("")) {
				sResponse = NetworkUtil.getPostResponse(MeActivity.this,
						sServiceUrl, request.toXMLString(MeActivity.this));
				BaseResponse baseResponse = XMLHandlerUtil
						.getBaseResponse(sResponse);
				if (baseResponse != null) {
					if (!baseResponse.getRedirectUrl().equals("")) {
						sServiceUrl = baseResponse.getRedirectUrl();
						NetworkUtil.setServiceUrl(MeActivity.this,
								request.getTransCode(), "", sServiceUrl);
						sResponse = NetworkUtil.getPostResponse(
								MeActivity.this, sServiceUrl, request.toXMLString(MeActivity.this));
					}
				}
				response = XMLHandlerUtil.getUserInfoGetResponse(sResponse);
			}
			return response;
		}

		@Override
		protected void onPostExecute(UserInfoGetResponse result) {
		    if (!isCancelled()) {
				if (result != null) {
					// 下载头像
					if (!result.getUserHeadIconUrl().equals("")) {
						if (downloadTask != null
								&& downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
							downloadTask.cancel(true);
						}
						downloadTask = new ImageDownLoadTask();
						downloadTask.execute(result.getUserHeadIconUrl());
					}
					SharedPreferences.Editor editor=setting.edit();
					// Fields are saved only when the reply has a user name; an empty name leaves
					// the cached values and USER_INFO_HAS_GET untouched, so onResume tries again.
					// USER_LOGIN_ACCOUNT is not taken from this reply.
					if(!result.getUserName().equals("")){
						editor.putString("USER_LOGIN_NAME", result.getUserName());
						editor.putString("USER_LOGIN_ACCOUNT_UID", result.getUserAccountUid());
						editor.putString("USER_LOGIN_NAME", result.getUserName());
						editor.putString("USER_LOGIN_HEAD_RAW_URL", result.getUserHeadRawUrl());
						editor.putString("USER_LOGIN_HEAD_ICON_URL", result.getUserHeadIconUrl());
						editor.putString("USER_LOGIN_SCHOOL_ID", result.getSchoolId());
						editor.putString("USER_LOGIN_SCHOOL_NAME", result.getSchoolName());
						editor.putString("USER_LOGIN_DEPT_ID", result.getDeptId());
						editor.putString("USER_LOGIN_DEPT_NAME", result.getDeptName());
						editor.putString("USER_CONTACT_PHONE", result.getUserContactPhone());
						editor.putBoolean("USER_INFO_HAS_GET", true);
					}
					editor.commit();
					// The labels are redrawn from preferences rather than from result, so with an
					// empty name they keep showing the cached values.
					String sName = setting.getString("USER_LOGIN_NAME", "");
					setting_username.setText(sName);
					String sDept = setting.getString("USER_LOGIN_SCHOOL_NAME", "");
					sDept += " " + setting.getString("USER_LOGIN_DEPT_NAME", "");
					setting_userclass.setText(sDept);
				    // Redraws the avatar from the stored path now; the download task sends another
				    // message once its file is ready.
				    handler.sendEmptyMessage(0);
					String sUserAccount = setting.getString("USER_LOGIN_ACCOUNT", "");
					if(sUserAccount.equals("")){
						setting_useraccount.setVisibility(View.GONE);
					}else{
						setting_useraccount.setText(sUserAccount);
					}
				} 
		}
	 }
	}
	
	/**
	 * 图片下载并缓存线程
	 */
	private class ImageDownLoadTask extends
			AsyncTask<String, Object, Boolean> {

		/**
		 * The URL being fetched and the local file that holds it; onPostExecute stores sCachePath
		 * as the avatar path.
		 */
		private String sCacheUrl = "";
		private String sCachePath = "";

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean bResult = true;
			sCacheUrl = params[0];
			// The SQLite image cache maps a URL to a local path; a hit whose file still exists
			// skips the download, and bResult stays true.
			sCachePath = SQLiteDBUtil.getInstance(MeActivity.this).getImageCachePath(
					sCacheUrl);
			if (sCachePath.equals("")
					|| !NorbemexFileUtil.fileIsExists(sCachePath)) {
				// A random UUID name keeps the old avatar file from being overwritten, and the
				// extension follows the URL. Example: an icon URL ending in "a.png" gives "head_"
				// plus a UUID plus ".png".
				String sFileName = "head_" + UUID.randomUUID().toString() + "."
						+ NorbemexFileUtil.getExtensionName(sCacheUrl);
				sCachePath = ConstantUtil.getHeadSavePath(MeActivity.this)
						+ sFileName;
				// 最多尝试下载3次
				for (int i = 1; i <= 3; i++) {
					bResult = NetworkUtil.downloadFile(MeActivity.this,
							sCacheUrl, ConstantUtil.getHeadSavePath(MeActivity.this),
							sFileName);
					if (bResult) {
						break;
					}
				}

				if (bResult) {
					// A cancel after a successful download returns null and skips the cache entry;
					// the downloaded file stays on disk.
					if (isCancelled()) {
						bResult = null;
					} else {
						SQLiteDBUtil.getInstance(MeActivity.this).addImageCache(
								sCacheUrl, sCachePath, null);
						publishProgress(sCacheUrl, sCachePath);
					}
				}
			}
			return bResult;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// result is null only after a cancel, and the isCancelled check runs first, so result
			// is unboxed only when it holds true or false.
			if (!isCancelled() && result) {
			   SharedPreferences.Editor editor=setting.edit();
			   editor.putString("USER_LOGIN_HEAD_ICON_PATH", sCachePath);
			   editor.commit();
				   handler.sendEmptyMessage(0);
			}
		}
	}
	
	/**
	 * 打开照相机
	 */
	private void startCamera() {
		// The temp folder must exist before the camera app is asked to write into it.
		NorbemexFileUtil.createDir(ConstantUtil.getImageTempSavePath(this), false);
		// 设置拍照Intent
		fileHead = new File(ConstantUtil.getImageTempSavePath(this)+System.currentTimeMillis()+".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileHead)); // 将当前时间的jpg文件作为参数传递
		intent.putExtra("outputFormat","JPEG"); //拍照输出的图片类型
		intent.putExtra("return-data", false);
		// Request code 0: onActivityResult sends a successful capture to startCutFromCamera.
		startActivityForResult(intent, 0);
	}

	/**
	 * 打开相册
	 */
	private void startGallery() {
		NorbemexFileUtil.createDir(ConstantUtil.getImageTempSavePath(this), false);
		// 设置选择图片Intent
		fileHead = new File(ConstantUtil.getImageTempSavePath(this)+System.currentTimeMillis()+".jpg");
		Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI); 
		intent.setType("image/*");
		intent.putExtra("outputFormat","JPEG"); //拍照输出的图片类型
		intent.putExtra("return-data", true);
		// Request code 1: the picked image's URI comes back in data and goes to
		// startCutFromGallery.
		startActivityForResult(intent, 1);
	}

	/**
	 * 切割从相机返回的图片
	 */
	private void startCutFromCamera() {
		// The com.android.camera crop action cuts the photo in place: input and output are both
		// fileHead, square, 96 by 96 pixels.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(fileHead), "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileHead)); // 将文件名作为参数传递 
		intent.putExtra("outputFormat","JPEG"); //拍照输出的图片类型
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 96);
		intent.putExtra("outputY", 96);
		intent.putExtra("crop", "true");
		intent.putExtra("return-data", false);
		// Request code 2: a successful crop starts SetUserInfoTask.
		startActivityForResult(intent, 2);
	}

	/**
	 * 切割从相册返回的图片
	 * @param data
	 */
	private void startCutFromGallery(Intent data) {
		// Same crop settings, but it reads the picked image's URI and writes to fileHead.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data.getData(), "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileHead)); // 将文件名作为参数传递 
		intent.putExtra("outputFormat","JPEG"); //拍照输出的图片类型
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 96);
		intent.putExtra("outputY", 96);
		intent.putExtra("crop", "true");
		intent.putExtra("return-data", false);
		startActivityForResult(intent, 2);
	}
	
	/**
	 * Request codes route the results: 0 (camera) and 1 (gallery) lead to crop 2, whose success
	 * uploads the avatar; 5 redraws the avatar, and 6 stores the chosen mode.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 启动拍照界面带来的回调
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// A cancelled capture ends the chain and nothing is uploaded.
			startCutFromCamera();
		}
		// A separate if-chain starts here: request 0, handled above, matches none of its branches.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				startCutFromGallery(data);
			}
		} else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				// 显示等待提示框并启动保存头像线程
				if (setUserInfoTask != null
						&& setUserInfoTask.getStatus() == AsyncTask.Status.RUNNING) {
					// A save that is still running is cancelled; the new task waits 1500 ms before
					// reading fileHead.
					setUserInfoTask.cancel(true);
				}
				setUserInfoTask = new SetUserInfoTask();
				setUserInfoTask.execute(1500);
			}
		}else if(requestCode == 5 && resultCode == RESULT_OK){
			//设置界面返回
			handler.sendEmptyMessage(0);
		}else if ( requestCode == 6 && resultCode == RESULT_OK){
			//选择模式界面返回
			if (resultCode == RESULT_OK) {
				// data carries the chosen mode under modelName; it is kept in the field and saved
				// under USER_CHOOSE_MODEL.
				modelChooseList = data.getStringExtra("modelName");
				//保存模式
				SharedPreferences.Editor editor = setting.edit();//修改
				editor.putString("USER_CHOOSE_MODEL",modelChooseList);
				editor.commit();
			   }
		   }
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onBackPressed() {
	
		// A second press exits only when a press time is stored and getMilliSeconds for that time
		// and now is at most 1500; otherwise the time is stored and a hint shown.
		if (!sBackPressedTime.equals("") && DateTimeUtil
				.getMilliSeconds(sBackPressedTime, DateTimeUtil.getNowMsTime()).intValue() <= 1500) {
			// 退出程序
			Intent locationService = new Intent(MeActivity.this,
					GPSLocationService.class);
			// The location service is stopped and ExitAppService started before ActivityUtil's
			// exitApplication runs.
			stopService(locationService);
			Intent exitAppService = new Intent(MeActivity.this,
					ExitAppService.class);
			startService(exitAppService);
			ActivityUtil.getInstance().exitApplication();
		} else {
			sBackPressedTime = DateTimeUtil.getNowMsTime();
			Toast.makeText(this, "再按一下返回键退出程序", Toast.LENGTH_SHORT).show();
		}
	
	}

	@Override
	protected void onDestroy() {

		// Running tasks are cancelled so their onPostExecute does not run against this destroyed
		// screen's views and dialogs.
		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		if (downloadTask != null
				&& downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
			downloadTask.cancel(true);
		}
		if (downloadApkTask != null
				&& downloadApkTask.getStatus() == AsyncTask.Status.RUNNING) {
			downloadApkTask.cancel(true);
		}
		if (setUserInfoTask != null
				&& setUserInfoTask.getStatus() == AsyncTask.Status.RUNNING) {
			setUserInfoTask.cancel(true);
		}
		if (logoutTask != null
				&& logoutTask.getStatus() == AsyncTask.Status.RUNNING) {
			logoutTask.cancel(true);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// The first resume follows onCreate, which already started a load, so it is skipped; later
		// resumes reload only while USER_INFO_HAS_GET is false.
		if (bInitUI) {
			bInitUI = false;
		} else {
			if (!setting.getBoolean("USER_INFO_HAS_GET", false)) {
				loadTask = new LoadUserInfoTask();
				loadTask.execute();
			}
		}
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();

	}
	@Override
	public void finish() {
		// The activity is removed from ActivityUtil before finishing, so its list does not keep a
		// finished activity.
		ActivityUtil.getInstance().delActivity(this);
		super.finish();
	}
	
	/**
	 * 保存头像线程
	 */
	private class SetUserInfoTask extends
			AsyncTask<Integer, Object, UserInfoSetResponse> {
		/**
		 * startTime is set in onPreExecute; sCachePath is the copied avatar, which becomes the
		 * stored icon path on success.
		 */
		private long startTime = 0;
		private String sCachePath = "";

		@Override
		protected void onPreExecute() {
			if (!isCancelled()) {
				// Cancelling the dialog cancels the task and clears pd, the same as in the other
				// tasks.
				pd = ProgressDialog.show(MeActivity.this, null, "正在保存头像...",
						true, true);
				pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialogInterface) {
						cancel(true);
						pd.dismiss();
						pd = null;
					}
				});
			}
			startTime = System.currentTimeMillis();
		}

		@Override
		protected UserInfoSetResponse doInBackground(Integer... params) {
			if (params[0] != null) {
				try {
					// params[0] is a delay in ms before any work starts; onActivityResult passes
					// 1500.
					Thread.sleep(params[0]);
				} catch (Exception e) {

				}
			}
			UserInfoSetResponse response = null;
			try {
				// 复制原图到缓存目录
				String sFileName = "head_" + UUID.randomUUID().toString() + "."
						+ NorbemexFileUtil.getExtensionName(fileHead.getAbsolutePath());
				sCachePath = ConstantUtil.getHeadSavePath(MeActivity.this)
						+ sFileName;
				if (NorbemexFileUtil.copyFile(fileHead
						.getAbsolutePath(), ConstantUtil
						.getHeadSavePath(MeActivity.this), sFileName)) {
					// 使用Post上传文件
					UserInfoSetRequest request = new UserInfoSetRequest();
					String sServiceUrl = NetworkUtil.getServiceUrl(
							MeActivity.this, request.getTransCode(), "");
					String sResponse = "";
					if (!sServiceUrl.equals("")) {

						String sExtensionName = NorbemexFileUtil
								.getExtensionName(sServiceUrl);
						int nDot = sServiceUrl.lastIndexOf('.');
						String sFileWithNoExt = sServiceUrl.substring(0, nDot);
						String sUploadUrl = sFileWithNoExt + "_upload."
								+ sExtensionName;
						sResponse = NetworkUtil.uploadFile(MeActivity.this,
								sUploadUrl, sCachePath);
						UploadResultResponse uploadResultResponse = XMLHandlerUtil
								.getUploadResultResponse(sResponse);
						// A parsed upload result lets the info request go out with the copy's file
						// name and the server's receipt; otherwise response stays null.
						if (uploadResultResponse != null) {
							request.setPhotoFileName(NorbemexFileUtil
									.getFileName(sCachePath));
							request.setUploadReceipt(uploadResultResponse
									.getUploadReceipt());
							sResponse = NetworkUtil.getPostResponse(
									MeActivity.this, sServiceUrl, request.toXMLString(MeActivity.this));
							BaseResponse baseResponse = XMLHandlerUtil
									.getBaseResponse(sResponse);
							if (baseResponse != null) {
								if (!baseResponse.getRedirectUrl()
										.equals("")) {
									sServiceUrl = baseResponse
											.getRedirectUrl();
									NetworkUtil.setServiceUrl(
											MeActivity.this, request
													.getTransCode(), "",
											sServiceUrl);
									sResponse = NetworkUtil.getPostResponse(
											MeActivity.this, sServiceUrl, request.toXMLString(MeActivity.this));
								}
							}
							response = XMLHandlerUtil
									.getUserInfoSetResponse(sResponse);
						}
					}
				}

			} catch (Exception e) {

			}

			return response;
		}

		@Override
		protected void onPostExecute(UserInfoSetResponse result) {
			if (!isCancelled()) {
				long nStayTime = System.currentTimeMillis() - startTime;
				if (pd != null) {
					pd.dismiss();
				}
				if (result != null && !result.getPopMsg().equals("")) {
					Toast.makeText(MeActivity.this, result.getPopMsg(),
							Toast.LENGTH_SHORT).show();
				}
				// Only an error-free reply makes the copy the new avatar; otherwise the old path
				// stays, and the copy remains in the folder.
				if (result != null && result.getErrorCode().equals("")) {
					SharedPreferences.Editor editor=setting.edit();
					editor.putString("USER_LOGIN_HEAD_ICON_PATH", sCachePath);
					editor.commit();
					Toast.makeText(MeActivity.this, "保存头像成功！",
							Toast.LENGTH_SHORT).show();
					handler.sendEmptyMessage(0);
				} else {
					Toast.makeText(MeActivity.this, "保存头像失败！",
							Toast.LENGTH_SHORT).show();

				}
			}
		}
	}
	
	/**
	 * 注销线程
	 */
	private class LogoutTask extends
			AsyncTask<Object, Object, LogoutResponse> {

		@Override
		protected void onPreExecute() {
			if (!isCancelled()) {
				// Cancelling this dialog cancels the logout task and clears pd.
				pd = ProgressDialog.show(MeActivity.this, null, "正在注销...", true,
						true);
				pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialogInterface) {
						cancel(true);
						pd.dismiss();
						pd = null;
					}
				});
			}
		}

		@Override
		protected LogoutResponse doInBackground(Object... params) {
			LogoutResponse response = null;
			LogoutRequest request = new LogoutRequest();
			String sServiceUrl = NetworkUtil.getServiceUrl(MeActivity.this,
					request.getTransCode(), "");
			String sResponse = "";
			if (!sServiceUrl.equals("")) {
				sResponse = NetworkUtil.getPostResponse(MeActivity.this,
						sServiceUrl, request.toXMLString(MeActivity.this));
				BaseResponse baseResponse = XMLHandlerUtil
						.getBaseResponse(sResponse);
				if (baseResponse != null) {
					if (!baseResponse.getRedirectUrl().equals("")) {
						sServiceUrl = baseResponse.getRedirectUrl();
						NetworkUtil.setServiceUrl(MeActivity.this,
								request.getTransCode(), "", sServiceUrl);
						sResponse = NetworkUtil.getPostResponse(
								MeActivity.this, sServiceUrl, request.toXMLString(MeActivity.this));
					}
				}
				response = XMLHandlerUtil.getLogoutResponse(sResponse);
			}
			return response;
		}

		@Override
		protected void onPostExecute(LogoutResponse result) {
			if (!isCancelled()) {
				if (pd != null) {
					pd.dismiss();
				}
				// null means no service URL or no parseable reply.
				if (result == null) {
					Toast.makeText(MeActivity.this, "注销失败：无法连接服务器！",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!result.getPopMsg().equals("")) {
						Toast.makeText(MeActivity.this, result.getPopMsg(),
								Toast.LENGTH_SHORT).show();
					}
					if (!result.getErrorCode().equals("")) {

						Toast.makeText(MeActivity.this, "注销失败："+result.getErrorString(),
								Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(MeActivity.this, "注销成功", Toast.LENGTH_SHORT)
								.show();

						// The cached avatar file is deleted before its path key is cleared below.
						NorbemexFileUtil.deleteFile(setting.getString("USER_LOGIN_HEAD_ICON_PATH", ""));
						// 清除用户信息
						SharedPreferences.Editor editor = setting.edit();
						// The user's keys are reset; USER_INFO_HAS_GET false makes the next login
						// fetch user info again.
						editor.putBoolean("USER_HAS_LOGIN", false);
						editor.putString("USER_LOGIN_ACCOUNT_UID", "");
						editor.putString("USER_LOGIN_NAME", "");
						editor.putString("USER_LOGIN_HEAD_RAW_URL", "");
						editor.putString("USER_LOGIN_HEAD_ICON_URL", "");
						editor.putString("USER_LOGIN_SCHOOL_ID", "");
						editor.putString("USER_LOGIN_SCHOOL_NAME", "");
						editor.putString("USER_LOGIN_DEPT_ID", "");
						editor.putString("USER_LOGIN_DEPT_NAME", "");
						editor.putString("USER_LOGIN_HEAD_ICON_PATH", "");
						editor.putString("USER_CONTACT_PHONE", "");
						editor.putBoolean("USER_INFO_HAS_GET", false);
						editor.putString("USER_CHOOSE_MODEL","");
						editor.commit();
						// 清除账号、学校信息
						SharedPreferencesUtil.putString(MeActivity.this,"school_id","");
						NorbemexApplication application = (NorbemexApplication)MeActivity.this.getApplicationContext();
						application.getServiceUrl().clear();

						// 清除缓存
						UIShowRequest request = new UIShowRequest();
						// Cached ui_show responses are deleted one action at a time; the same
						// request object is reused with a new action for each call.
						request.setCommand("ui_show");
						request.setAction("txt_train_list");
						SQLiteDBUtil.getInstance(MeActivity.this).delUiShowRequestCacheByAction(
								request);
						request.setAction("txt_exam_enter");
						SQLiteDBUtil.getInstance(MeActivity.this).delUiShowRequestCacheByAction(
								request);
						request.setAction("txt_fillin_summary");
						SQLiteDBUtil.getInstance(MeActivity.this).delUiShowRequestCacheByAction(
								request);
						request.setAction("txt_fillin_ques_list");
						SQLiteDBUtil.getInstance(MeActivity.this).delUiShowRequestCacheByAction(
								request);
						request.setAction("txt_fillin_ques_detail");
						SQLiteDBUtil.getInstance(MeActivity.this).delUiShowRequestCacheByAction(
								request);
						request.setAction("txt_fillin_kbnode");
						SQLiteDBUtil.getInstance(MeActivity.this).delUiShowRequestCacheByAction(
							request);
						request.setAction("txt_lecture_play_intro");
						SQLiteDBUtil.getInstance(MeActivity.this).delUiShowRequestCacheByAction(
							request);
						request.setAction("txt_wabook_list");
						SQLiteDBUtil.getInstance(MeActivity.this).delUiShowRequestCacheByAction(
							request);
						request.setAction("jxt_notify_list");
						SQLiteDBUtil.getInstance(MeActivity.this).delUiShowRequestCacheByAction(
							request);
						//删除通讯录缓存
						request.setAction("chat_addr_book_query");
						SQLiteDBUtil.getInstance(MeActivity.this).delUiShowRequestCacheByAction(
							request);
						//删除聊天室的记录
						SQLiteDBUtil.getInstance(MeActivity.this).delAllChatingCache(MeActivity.this);
						SQLiteDBUtil.getInstance(MeActivity.this).delAllChatNewPieceCnt();
						
						//删除共享配置项
						SharedPreferencesUtil.putString(MeActivity.this,"asaf_login_token","");
						
						SQLiteDBUtil.getInstance(MeActivity.this).delAllAlbumListCache();
						
						// The push tags are replaced with a single tag whose name is empty.
						Tag[] tagParam = new Tag[1];
						tagParam[0] = new Tag();
						tagParam[0].setName("");
						PushManager.getInstance()
								.setTag(MeActivity.this, tagParam, "" + System.currentTimeMillis());

						// The login screen is started, then the main screen and this one are
						// finished.
						Intent intent = new Intent(MeActivity.this, LoginTabActivity.class);
						startActivity(intent);
						ActivityUtil.getInstance().finishActivity(MainActivityForXuri.class);
						finish();
					}
				}
			}
		}
	}
	
	/** 加载老师班级课程信息 */
	private void loadDataTeacherClass() {
		// 实例化弹出框: once, as the wheel is handed only to the first dialog
		if (tcDialog == null) {
			tcDialog = new DialogUtil.TeachCourseDialog(MeActivity.this);
		}
		// A fresh loading dialog is made on each load; SwitchTeacherClassCourseTask shows and
		// hides it.
		loadingDialog = new DialogUtil.LoadingDialog(MeActivity.this);
		// 界面组建获取组件信息或数据请求参数
		sTCCommand = "ui_show";
		sTCAction = "query_teacher_switch_class_course_list";
		sTCParameter = "";

		// The command goes in through setTransCode here, and the parameter is empty.
		tcRequest = new UIShowRequest();
		tcRequest.setTransCode(sTCCommand);
		tcRequest.setAction(sTCAction);
		tcRequest.setParameter(sTCParameter);
	}
	
	
	/**
	 * 获取老师班级课程信息任务类
	 * 
	 */
	private class LoadDataTeacherClassTask extends
			NorbemexUIShowTask {

		public LoadDataTeacherClassTask(Activity activity, UIShowRequest request) {
			super(activity, request);
		}

		/**
		 * index is not used; one file of teacher class-course rows is read.
		 */
		@Override
		protected List<?> readDataInfoCsv(String filePath, int index) {
			// 读取老师班级课程信息文件
			return NorbemexFileUtil.readTeacherSwitchClassCourseInfo(filePath);
		}

		/**
		 * Only the list under key 0 is used; a missing list opens no picker.
		 */
		@Override
		protected void loadDataInfo(Map<Integer, List<?>> dataMap) {
			// 老师班级课程信息列表
			ArrayList<TeacherSwitchClassCourseInfo> tcInfoList = (ArrayList<TeacherSwitchClassCourseInfo>) dataMap
					.get(0);
			if (tcInfoList != null) {
				// 将列表显示在弹窗中
				showTeacherCourses(tcInfoList);
			}

		}

	}
	
	/**
	 * 加载数据源
	 * 
	 * @param tcInfoList
	 */
	private void showTeacherCourses(ArrayList<TeacherSwitchClassCourseInfo> tcInfoList) {
		// 获取老师课程信息
		teacherCourse = new String[tcInfoList.size()];
		teacherCourseUid = new String[tcInfoList.size()];
		int nSelect = 0;
		for (int i = 0; i < tcInfoList.size(); i++) {
			TeacherSwitchClassCourseInfo info = tcInfoList.get(i);
			teacherCourse[i] = info.getDeptName() + " " + info.getCourseName();
			teacherCourseUid[i] = info.getTeacherUid();
			// The entry marked "Y" is preselected; if several are, the last one wins, and if none
			// is, the first is used. Example: N, Y, N gives index 1.
			if (info.getSelected().equals("Y")) {
				nSelect = i;
			}
		}
		// 设置弹出菜单
		if (wheelHelper == null) {
			View pickerview = LayoutInflater.from(this).inflate(
					R.layout.norbemex_wheel_view, null);
			wheelHelper = new NorbemexWheelViewHelper(this,
					pickerview);
			wheelHelper.screenheight = DeviceUtil.getScreenHeight(this);
			pickerview.findViewById(R.id.btnOk).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// An empty list has nothing to switch to: OK only closes the dialog.
							if (teacherCourseUid.length == 0) {
								tcDialog.dismiss();
								return;
							}
							if (switchTCTask != null
									&& switchTCTask.getStatus() == AsyncTask.Status.RUNNING) {
								switchTCTask.cancel(true);
							}
							switchTCTask = new SwitchTeacherClassCourseTask(
									teacherCourseUid[wheelHelper.getSelectItem()]);
							switchTCTask.execute();
							tcDialog.dismiss();
						}
					});
			// Tapping the background closes the picker without switching.
			pickerview.findViewById(R.id.imgBg).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							tcDialog.dismiss();
						}
					});
			// setWheelHelper runs only on the first build, which matches the single tcDialog kept
			// by loadDataTeacherClass.
			tcDialog.setWheelHelper(wheelHelper);
		}
		// Every load refills the wheel with the new labels and preselection before showing the
		// dialog.
		wheelHelper.initData(teacherCourse, nSelect);
		wheelHelper.refresh();
		tcDialog.show();
	}
	
	/** 切换老师班级课程线程 */
	private class SwitchTeacherClassCourseTask extends
			AsyncTask<Object, Object, UserSwitchTeacherClassCourseResponse> {
		/**
		 * uid of the teacher entry picked in the wheel.
		 */
		private String switchToTeacherUid = "";

		public SwitchTeacherClassCourseTask(String uid) {
			switchToTeacherUid = uid;
		}

		@Override
		protected void onPreExecute() {
			if (!isCancelled()) {
				// loadingDialog is the one made by the latest loadDataTeacherClass call.
				loadingDialog.show();
			}
		}

		@Override
		protected UserSwitchTeacherClassCourseResponse doInBackground(
				Object... params) {
			UserSwitchTeacherClassCourseResponse switchResponse = null;

			UserSwitchTeacherClassCourseRequest switchTCRequest = new UserSwitchTeacherClassCourseRequest();
			switchTCRequest.setSwitchToTeacherUid(switchToTeacherUid);
			String sServiceUrl = NetworkUtil.getServiceUrl(MeActivity.this,
					switchTCRequest.getTransCode(), "");
			String sResponse = "";
			// Same request and redirect pattern; a null result means no service URL or an
			// unparseable reply.
			if (!sServiceUrl.equals("")) {
				sResponse = NetworkUtil.getPostResponse(MeActivity.this,
						sServiceUrl, switchTCRequest.toXMLString(MeActivity.this));
				BaseResponse baseResponse = XMLHandlerUtil
						.getBaseResponse(sResponse);
				if (baseResponse != null) {
					if (!baseResponse.getRedirectUrl().equals("")) {
						sServiceUrl = baseResponse.getRedirectUrl();
						NetworkUtil.setServiceUrl(MeActivity.this,
								switchTCRequest.getTransCode(), "", sServiceUrl);
						sResponse = NetworkUtil.getPostResponse(
								MeActivity.this, sServiceUrl,
								switchTCRequest.toXMLString(MeActivity.this));
					}
				}

				switchResponse = XMLHandlerUtil
						.getUserSwitchTeacherClassCourseResponse(sResponse);
			}

			return switchResponse;
		}

		@Override
		protected void onPostExecute(
				UserSwitchTeacherClassCourseResponse result) {
			if (!isCancelled()) {
				loadingDialog.dismiss();
				if (result == null) {
					Toast.makeText(MeActivity.this, "切换失败：网络连接异常",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!result.getErrorCode().equals("")) {
						Toast.makeText(MeActivity.this,
								"切换失败：" + result.getErrorString(),
								Toast.LENGTH_SHORT).show();
					} else {
						// 设置推送Tag：所在学校、本班级和用户账号
						Tag[] tagParam = new Tag[3];
						tagParam[0] = new Tag();
						tagParam[0].setName(result.getSchoolId());
						tagParam[1] = new Tag();
						// Example: school "S1" and dept "D2" give the class tag "S1D2".
						tagParam[1].setName(result.getSchoolId()
								+ result.getDeptId());
						tagParam[2] = new Tag();
						// Example: account uid "ab-12-cd" gives the tag "ab12cd".
						tagParam[2].setName(result.getUserAccountUid().replace(
								"-", ""));
						// setTag's return code decides what follows: 0 continues, while 20001 or
						// any other code stops with a toast and leaves preferences and caches as
						// they were.
						int nResult = PushManager.getInstance().setTag(
								MeActivity.this, tagParam,
								"" + System.currentTimeMillis());
						boolean bSetTag = true;
						switch (nResult) {
						case 0:
							bSetTag = true;
							break;
						case 20001:
							bSetTag = false;
							Toast.makeText(
									MeActivity.this,
									"登录失败：tag数量过大。",
									Toast.LENGTH_SHORT).show();
							break;
						default:
							bSetTag = false;
							Toast.makeText(
									MeActivity.this,
									"登录失败：setTag异常。",
									Toast.LENGTH_SHORT).show();
							break;
						}
						if (bSetTag) {
							// 保存用户基本信息
							SharedPreferences.Editor editor = setting.edit();
							editor.putString("USER_LOGIN_ACCOUNT_UID",
									result.getUserAccountUid());
							editor.putString("USER_LOGIN_NAME",
									result.getUserName());
							editor.putString("USER_LOGIN_HEAD_RAW_URL",
									result.getUserHeadRawUrl());
							editor.putString("USER_LOGIN_HEAD_ICON_URL",
									result.getUserHeadIconUrl());
							editor.putString("USER_LOGIN_SCHOOL_ID",
									result.getSchoolId());
							editor.putString("USER_LOGIN_SCHOOL_NAME",
									result.getSchoolName());
							editor.putString("USER_LOGIN_DEPT_ID",
									result.getDeptId());
							editor.putString("USER_LOGIN_DEPT_NAME",
									result.getDeptName());
							editor.putString("USER_LOGIN_TEACH_COURSE_ID",
									result.getTeachCourseId());
							editor.putString("USER_LOGIN_TEACH_COURSE_NAME",
									result.getTeachCourseName());
							editor.putBoolean("USER_HAS_LOGIN", true);
							editor.putBoolean("USER_IS_FRIST_ENTER", false);
							editor.putString("USER_CHOOSE_MODEL","");
							editor.commit();
							// 清除缓存
							UIShowRequest request = new UIShowRequest();
							request.setCommand("ui_show");
							request.setAction("query_teacher_switch_class_course_list");
							SQLiteDBUtil.getInstance(MeActivity.this)
									.delUiShowRequestCacheByAction(request);
							request.setAction("txt_train_list");
							SQLiteDBUtil.getInstance(MeActivity.this)
									.delUiShowRequestCacheByAction(request);
							request.setAction("txt_fillin_summary");
							SQLiteDBUtil.getInstance(MeActivity.this)
									.delUiShowRequestCacheByAction(request);
							request.setAction("txt_fillin_ques_list");
							SQLiteDBUtil.getInstance(MeActivity.this)
									.delUiShowRequestCacheByAction(request);
							request.setAction("txt_fillin_ques_detail");
							SQLiteDBUtil.getInstance(MeActivity.this)
									.delUiShowRequestCacheByAction(request);
							request.setAction("txt_fillin_kbnode");
							SQLiteDBUtil.getInstance(MeActivity.this)
									.delUiShowRequestCacheByAction(request);
							request.setAction("txt_lecture_play_intro");
							SQLiteDBUtil.getInstance(MeActivity.this)
									.delUiShowRequestCacheByAction(request);
							request.setAction("jxt_notify_list");
							SQLiteDBUtil.getInstance(MeActivity.this)
									.delUiShowRequestCacheByAction(request);
							request.setAction("jxt_leaspeech_list");
							SQLiteDBUtil.getInstance(MeActivity.this)
									.delUiShowRequestCacheByAction(request);
							//删除通讯录缓存
							request.setAction("chat_addr_book_query");
							SQLiteDBUtil.getInstance(MeActivity.this).delUiShowRequestCacheByAction(
									request);
							//班级相册请求记录
							SQLiteDBUtil.getInstance(MeActivity.this).delAllAlbumListCache();
							
							Toast.makeText(MeActivity.this, "切换班级成功。",
									Toast.LENGTH_SHORT).show();

							// 重启应用
							MeActivity.this.overridePendingTransition(0, 0);
							Intent intent = new Intent(MeActivity.this,
									LauncherActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(intent);
							ActivityUtil.getInstance().finishActivity(
									MainActivityForXuri.class);
							ActivityUtil.getInstance().finishActivity(
									MeActivity.class);
						}
					}
				}
				// The server's pop-up message is shown after the outcome, for success and failure
				// alike, whenever a reply came back.
				if (result != null && !result.getPopMsg().equals("")) {
					Toast.makeText(MeActivity.this, result.getPopMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
