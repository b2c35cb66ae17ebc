/*
 * Shows the detail page for one item whose type and id come from the intent extras "puctaType" and
 * "puctaUid", with a video player above the text. onCreate binds the views and builds two
 * requests. On the first window focus, two AppUIShowTask loaders run in parallel: one fills the
 * title, publisher, time, body and read count from key/value attributes, and the other reads video
 * rows and screenshot rows, passes the video URLs to the player and shows the first screenshot as
 * its cover. The publisher avatar and the cover come from one NorbemexFileDownloader, and its
 * listeners tell them apart by comparing the URL with each view's tag. Full screen and portrait
 * layouts are switched by the player's screen callback, the Back key and an orientation listener,
 * which share bPortrait and videoOrientation.
 */
package com.norbemex.wisdom.teaching.jiangjie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.campaign.article.Tools;
import com.norbemex.wisdom.teaching.message.info.TemplateAttrCsvInfo;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;
import com.norbemex.wisdom.teaching.score.NorbemexActivity;
import com.norbemex.wisdom.teaching.score.info.NewsVideoInfo;
import com.norbemex.wisdom.teaching.score.info.NewsVideoScreenInfo;
import com.norbemex.wisdom.teaching.score.tools.AppCSVFileReader;
import com.norbemex.wisdom.teaching.score.tools.AppUIShowTask;
import com.norbemex.wisdom.teaching.score.view.AppVideoPlayView;
import com.norbemex.wisdom.teaching.tool.ImageTools;
import com.norbemex.wisdom.teaching.util.DeviceUtil;
import com.norbemex.wisdom.teaching.util.NorbemexFileDownloader;
import com.norbemex.wisdom.teaching.util.NorbemexImageUtil;
import com.norbemex.wisdom.teaching.widget.PoPBB01Window;
import com.norbemex.xuri.wisdom.teaching.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the title bar buttons, the read-list button and the player view;
 * onClick dispatches on the view id.
 */
public class NewsDetailsActivity extends NorbemexActivity implements View.OnClickListener {
	/**
	 * Spliced into the detail action, the uid parameter name and the read-list action. A type of
	 * "news" gives action "ngnews_detail" and parameter "news_uid=<uid>".
	 */
	private String puctaType;
	private UIShowRequest request = new UIShowRequest();
	/**
	 * Requests the video and screenshot list for the same uid; its parameter name is always
	 * "pucta_uid", whatever the type.
	 */
	private UIShowRequest requestVideo = new UIShowRequest();
	private LoadDataTask loadDataTask;
	private LoadVideoTask loadVideoTask;
	/**
	 * Cleared and refilled with every video row each time LoadVideoTask delivers data.
	 */
	private ArrayList<NewsVideoInfo> listVideo = new ArrayList<NewsVideoInfo>();
	/**
	 * While false, gaining window focus starts the loaders and shows the popup. It becomes true
	 * after that first load, or earlier when there is no cover to wait for.
	 */
	private boolean bStart = false;
	/** 通用顶部状态栏 */
	View titleTemplate;
	/** 顶部状态栏标题 */
	TextView txtTitle;
	ScrollView sv_index;
	LinearLayout ll_sub;
	TextView tv_playNum;
	TextView tv_name;
	ImageView iv_head;
	TextView tv_time;
	TextView tv_readedNum;
	Button bt_readed;
	TextView tv_title;
	TextView tv_centent;
	/**
	 * Holds the file field of the last video row read. It may list several URLs joined by '|',
	 * which initPlayer splits.
	 */
	String videoUrl = "";
	String videoSize = "";
	AppVideoPlayView videoPlayView;
	PoPBB01Window popWindow;
	private String puctaUid = "";
	private NorbemexFileDownloader imageDownloader;
	/**
	 * True while the normal layout with title bar and details is shown, and false once the player
	 * fills the screen. onKeyDown reads it to decide whether Back leaves the page or only leaves
	 * full screen.
	 */
	boolean bPortrait = true;
	/**
	 * 0 when the cover is wider than tall and 1 otherwise, as set in showCover. The screen
	 * callback uses it to choose between forced landscape and plain full screen.
	 */
	private int videoOrientation = 0;
	VideoOrientationEventListener mVideoOrientationEventListener;
	/**
	 * Last snapped device angle (0, 90, 180 or 270). Further sensor readings in the same quadrant
	 * are ignored.
	 */
	int mOrientation;
	/**
	 * Kept so the cover can be put back on the inner video view after a resize while the video is
	 * not playing.
	 */
	private Drawable videoDrawable = null;
	/**
	 * Set once the screenshot list has been handled, so later loads such as a refresh do not fetch
	 * the cover again.
	 */
	boolean bCoverRead = false;

	/**
	 * Activity的唯一入口,通过此方法来构造所有的控件
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.jiangjie_details_activity);
        // initView must run first: initRequest hides bt_readed, which is only bound in initView.
        initView();
        initRequest();
	}

	private void initView() {
		// Created in its loading state here, but shown only on the first window focus.
		popWindow = new PoPBB01Window(context, R.id.ll_index, null, true, null);
		popWindow.setLoding(true);
		titleTemplate = findViewById(R.id.title_template);
		titleTemplate.findViewById(R.id.btnRefresh).setOnClickListener(this);
		txtTitle = (TextView) titleTemplate.findViewById(R.id.txtTitle);
		txtTitle.setText(Tools.getResString(R.string.news_details_title));
		titleTemplate.findViewById(R.id.btnBack).setOnClickListener(this);
		sv_index = (ScrollView) findViewById(R.id.sv_index);
		ll_sub = (LinearLayout) findViewById(R.id.ll_sub);
		videoPlayView = (AppVideoPlayView) findViewById(R.id.mVideoView);
		videoPlayView.setOnClickListener(NewsDetailsActivity.this);
		videoPlayView.setClickable(false);
		tv_playNum = (TextView) findViewById(R.id.tv_playNum);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_readedNum = (TextView) findViewById(R.id.tv_readedNum);
		bt_readed = (Button) findViewById(R.id.bt_readed);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_centent = (TextView) findViewById(R.id.tv_centent);
		bt_readed.setOnClickListener(NewsDetailsActivity.this);
		// One downloader serves both the avatar and the cover. The complete listener routes each
		// result by matching the URL against the tags of iv_head and videoPlayView.
		imageDownloader = new NorbemexFileDownloader(context);
		// 设置下载完成事件
		imageDownloader.setOnDownloadCompleteListener(new MyOnDownloadCompleteListener());
		imageDownloader.setOnDownloadFailedListener(new MyOnDownloadFailedListener());
	}
	
	//初始播放器
	public void initPlayer(String videoUrlStr) {
		Tools.printLog(videoUrlStr);
		ArrayList<String> videoUrlList = new ArrayList<String>();
		// split takes a regex, so the pipe is escaped to match it literally. "a.mp4|b.mp4" gives
		// two paths; a string with no '|' gives one.
		String[] urlArr = videoUrlStr.split("\\|");
			for (int i = 0; i < urlArr.length; i++) {
				videoUrlList.add(urlArr[i]);
			}
		videoPlayView.setVideoPaths(videoUrlList);
		videoPlayView.init();
		// A "port" value stretches the player to the full screen size and hides the title bar and
		// details. Any other value restores them, with the player 325dp high.
		videoPlayView.setOnScreenChangerListener(new AppVideoPlayView.OnScreenChangerListener() {
			public void onScreenChanger(String screen) {
				if(screen.equals("port")){// 横屏
					// A wide cover also forces landscape. Otherwise only the full screen flag is
					// set and the orientation is left as it is.
					if(videoOrientation == 0){//横屏视频
						titleTemplate.setVisibility(View.GONE);
						ll_sub.setVisibility(View.GONE);
						getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						videoPlayView.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.getScreenWidth(context),DeviceUtil.getScreenHeight(context)));
						bPortrait = false;
					}else {
						titleTemplate.setVisibility(View.GONE);
						ll_sub.setVisibility(View.GONE);
						setFullScreen();
						videoPlayView.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.getScreenWidth(context),DeviceUtil.getScreenHeight(context)));
						bPortrait = false;
					}
					// The resize can drop the cover image, so it is applied again, but only while
					// nothing is playing.
					if (videoDrawable != null&&!videoPlayView.isPlaying()) {// 背景图片不为空
						NorbemexImageUtil.setImageRParams(videoPlayView.findViewById(R.id.videoView), videoDrawable);
					}
				}else{// 竖屏
					titleTemplate.setVisibility(View.VISIBLE);
					ll_sub.setVisibility(View.VISIBLE);
					quitFullScreen();
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					videoPlayView.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.getScreenWidth(context),Tools.dpToPx(325)));
					bPortrait = true;
					if (videoDrawable != null&&!videoPlayView.isPlaying()) {// 背景图片不为空
						NorbemexImageUtil.setImageRParams(videoPlayView.findViewById(R.id.videoView), videoDrawable);
					}
				} 
			}
		});
	}

	/**
	 * 初始化请求 传递给对应的Request
	 */
	protected void initRequest() {

		puctaType = getIntent().getStringExtra("puctaType");
		if (puctaType.equals("news")) {
			// News items have no read list, so their button is hidden.
			bt_readed.setVisibility(View.GONE);
		}
		request.setAction("ng" + puctaType + "_detail");
		request.setCommand("ui_show");
		request.setTransCode("ui_show");
		puctaUid = getIntent().getStringExtra("puctaUid");

		request.setParameter(puctaType + "_uid=" + puctaUid);

		requestVideo.setAction("pucta_video_list");
		requestVideo.setCommand("ui_show");
		requestVideo.setParameter("pucta_uid=" + puctaUid);
	}

	/**
	 * 显示缓存的内容 先进行加载
	 */
	private void showCacheContent() {
		// Both tasks run on the shared thread pool instead of AsyncTask's serial default, so
		// neither waits for the other. New task objects are made on every call, because an
		// AsyncTask can run only once.
		loadDataTask = new LoadDataTask(this, request);
		loadDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		loadVideoTask = new LoadVideoTask(this, requestVideo);
		loadVideoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 读取详情信息
	 * 
	 */
	private class LoadDataTask extends AppUIShowTask {

		public LoadDataTask(Activity activity, UIShowRequest request) {
			super(activity, request);
		}

		/**
		 * Data rows are not used. Every field on this page arrives through loadTemplateAttrInfo.
		 */
		@Override
		protected void loadDataInfo(Map<Integer, List<?>> dataInfoMap) {

		}

		@Override
		public void loadTemplateAttrInfo(TemplateAttrCsvInfo info) {

			// Called for each key/value attribute, and the key picks the target view. Unknown
			// keys, and the read-list keys, change nothing.
			if (info.getKey().equals("标题")) {
				txtTitle.setText(info.getValue());
				tv_title.setText(info.getValue());
			}else if(info.getKey().equals("发布者")){
				tv_name.setText(info.getValue());
			}else if(info.getKey().equals("发布者头像")){
				// Only an already stored local copy is decoded here. A null path or an undecodable
				// file leaves the current image. The tag lets the download listener recognise this
				// URL.
				String path = imageDownloader.getLocalPath(info.getValue());
				iv_head.setTag(info.getValue()); // 用于防止图片混乱
				if (path != null) {
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					if(bitmap != null){
						iv_head.setImageBitmap(bitmap);
					}
				} 
			}else if(info.getKey().equals("发布时间")){
				// Keeps characters 5 to 15, so a "yyyy-MM-dd HH:mm:ss" value shows as "MM-dd
				// HH:mm". A value shorter than 16 characters is shown as it is.
				String time = info.getValue();
				tv_time.setText(time.length() >= 16 ? time.substring(5, 16) : time);
			}else if(info.getKey().equals("正文")){
				tv_centent.setText(info.getValue());
			}else if(info.getKey().equals("已读数")){
				// An empty count shows as the label followed by 0.
				if(!info.getValue().equals("")){
					tv_readedNum.setText(Tools.getResString(R.string.news_details_tv_playNum) + info.getValue());
				}else {
					tv_readedNum.setText(Tools.getResString(R.string.news_details_tv_playNum) + 0);
				}
			}else if(info.getKey().equals("已读列表_cmd")||info.getKey().equals("已读列表_action")){
				
			}else if(info.getKey().equals("已读列表_action_parameter")){
				
			}
		}

		@Override
		protected List<?> readDataInfoCsv(String infoFilePath, int index) {
			// The same parser is used whatever the file index.
			return AppCSVFileReader.readNewsDetailsInfoCsv(infoFilePath);
		}

	}
	
	/**
	 * 读取视频信息
	 * 
	 */
	private class LoadVideoTask extends AppUIShowTask {

		public LoadVideoTask(Activity activity, UIShowRequest request) {
			super(activity, request);
		}

		@Override
		protected void loadDataInfo(Map<Integer, List<?>> dataInfoMap) {
			// Key 0 holds the video rows. Each row in turn overwrites videoUrl and videoSize, then
			// either hides the player (empty file) or initialises it with that row's URLs.
			if (dataInfoMap != null) {
				listVideo.clear();
				ArrayList<NewsVideoInfo> videos = (ArrayList<NewsVideoInfo>) dataInfoMap.get(0);
				Iterator<NewsVideoInfo> it = videos.iterator();
				while (it.hasNext()) {
					NewsVideoInfo info = it.next();
					listVideo.add(info);
					videoUrl = info.getVideoFile();
					videoSize = info.getVideoFileSize();
					if (videoUrl.equals("")) {
						videoPlayView.setVisibility(View.GONE);
					} else {
						initPlayer(videoUrl);
					}
				}
				// The cover is handled once. Key 1 holds the screenshot rows, and only the first
				// is used.
				if (!bCoverRead) {
					ArrayList<NewsVideoScreenInfo> screens = (ArrayList<NewsVideoScreenInfo>) dataInfoMap.get(1);
					if (screens.size() > 0) {
						NewsVideoScreenInfo info = screens.get(0);
						Tools.printLog("图片链接:"+info.getScreenBig());
						// When getBitmap gives null, the cover appears only if
						// MyOnDownloadCompleteListener later receives a URL equal to the tag set
						// next.
						Bitmap bitmap = imageDownloader.getBitmap(info.getScreenBig());
						videoPlayView.setTag(info.getScreenBig());// 用于防止图片混乱
						// An empty cover URL means no download will come back to dismiss the
						// popup, so it is closed here and the player made clickable. Setting bStart
						// and clearing popWindow keeps onWindowFocusChanged from showing it again.
						if(info.getScreenBig().equals("")){
							bStart = true;
							videoPlayView.setClickable(true);
							if (popWindow != null && popWindow.isShowing()) {
								popWindow.dismiss();
							}
							popWindow = null;
						}
						if (bitmap != null) {
							showCover(bitmap);
						} 
						// Set even when no bitmap was available yet, so a refresh will not request
						// the cover again.
						bCoverRead = true;
					}else{
						// With no screenshot rows there is nothing to wait for, so loading ends at
						// once and the player becomes clickable.
						bStart = true;
						if (popWindow != null && popWindow.isShowing()) {
							popWindow.dismiss();
						}
						popWindow = null;
						videoPlayView.setClickable(true);
					}
				}
			}
		}

		@Override
		protected List<?> readDataInfoCsv(String infoFilePath, int index) {
			// File 0 holds the video rows and any other file holds the screenshot rows.
			// This matches dataInfoMap keys 0 and 1 in loadDataInfo.
			if (index == 0) {

				return AppCSVFileReader.readNewsVideoInfoCsv(infoFilePath);
			} else {
				return AppCSVFileReader.readNewsVideoScreenInfoCsv(infoFilePath);
			}
		}

	}

	private class MyOnDownloadCompleteListener implements NorbemexFileDownloader.OnDownloadCompleteListener {

		@Override
		public void onDownloadComplete(String url, String localPath) {
			// Avatar and cover downloads both arrive here. The avatar tag is checked first. A URL
			// matching neither tag, such as one from an image replaced since, is decoded but not
			// shown.
			Bitmap bitmap = imageDownloader.getBitmapByPath(url, localPath);
			if (iv_head.getTag() != null && iv_head.getTag().toString().equals(url)) {// 当前的iv_head的tag不为空并且路径和当前图片路径相等
                // Avatars are compressed before display; covers are shown as decoded.
                bitmap = ImageTools.compressImage(bitmap);
				iv_head.setImageBitmap(bitmap);
			} else if(videoPlayView.getTag() != null && videoPlayView.getTag().toString().equals(url)){
				showCover(bitmap);
			}
		}
	}

	/** Shows the video's cover, from the cache or just downloaded, and lets the player be tapped. */
	private void showCover(Bitmap bitmap) {
		videoDrawable = new BitmapDrawable(bitmap);
		NorbemexImageUtil.setImageRParams(videoPlayView.findViewById(R.id.videoView), videoDrawable);
		// The player becomes clickable once its cover shows.
		videoPlayView.setClickable(true);
		if(popWindow != null && popWindow.isShowing()){
			popWindow.dismiss();
		}
		
		// Orientation is taken from the cover's shape. A 1280x720 cover gives 0 (landscape), while
		// 720x1280, or any square cover, gives 1.
		int videoWidth = bitmap.getWidth();
		int videoHeight = bitmap.getHeight();
		if (videoWidth > videoHeight) {// 横屏的视频
			videoOrientation = 0;
			Tools.printLog("这个视频是横屏的");
		} else {// 竖屏的视频
			videoOrientation = 1;
			Tools.printLog("这个视频是竖屏的");
		}
	}

	private class MyOnDownloadFailedListener implements NorbemexFileDownloader.OnDownloadFailedListener {

		@Override
		public void onDownloadFailed(String url) {
			// On failure the popup is closed, and the video can be played without its cover.
			if(popWindow != null && popWindow.isShowing()){
				popWindow.dismiss();
			}
			videoPlayView.setClickable(true);
		}

	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onPause() {
		// Playback stops whenever the page leaves the foreground, before the superclass pause
		// runs.
		videoPlayView.stop();
		super.onPause();
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Loads on the first focus only (the popup needs the window), so a window coming back
			// does not re-init a playing video. bStart makes sure of it.
			if (!bStart) {
				showCacheContent();
				if (popWindow != null) {
					popWindow.show();
				}
				bStart = true;
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnRefresh:
			// Runs both loaders again. bCoverRead stays true, so only the text and video rows
			// reload and the cover is kept.
			showCacheContent();
			break;
		case R.id.bt_readed:// 已读名单
			Intent intent = new Intent(NewsDetailsActivity.this, NewsReadedListActivity.class);
			// For type "<t>" this sends action "ng<t>_read_list" and parameter
			// "readed=Y&<t>_id=<uid>".
			intent.putExtra("action", "ng" + puctaType + "_read_list");
			intent.putExtra("parameter", "readed=Y&" + puctaType + "_id=" + puctaUid);
			startActivity(intent);
			break;
		}
	}

	/** 全屏 */
	private void setFullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/** 恢复 */
	private void quitFullScreen() {
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Clearing the bit in the current attributes keeps every other window flag.
		// FORCE_NOT_FULLSCREEN is cleared too.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bBack = true;
		switch (keyCode) {
		      case KeyEvent.KEYCODE_BACK:
		    	  // In full screen, Back does not reach the superclass. It restores the portrait
		    	  // layout, the 325dp player and a wrap-content inner view, then returns false. In
		    	  // portrait, the superclass handles the key.
		    	  if (!bPortrait) {
		    		  titleTemplate.setVisibility(View.VISIBLE);
		    		  ll_sub.setVisibility(View.VISIBLE);
					  getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
					  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					  
					  videoPlayView.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.getScreenWidth(context),Tools.dpToPx(325)));
			    	  // The cast requires the inner videoView's parent to be a RelativeLayout.
			    	  RelativeLayout.LayoutParams rPrams = (RelativeLayout.LayoutParams) videoPlayView.findViewById(R.id.videoView).getLayoutParams();
			    	  rPrams.width = DeviceUtil.getScreenWidth(context);
			    	  rPrams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			    	  videoPlayView.findViewById(R.id.videoView).setLayoutParams(rPrams); 
			    	  
			    	  bPortrait = true;
			    	  bBack = false;
				} else {
					bBack = super.onKeyDown(keyCode, event);
				}
			break;
		default:
			bBack = super.onKeyDown(keyCode, event);
			break;
		}
		return bBack;
	}

     /**
      * Turns device tilt into layout changes: each snapped quadrant picks an orientation, full
      * screen state and player size.
      */
     private class VideoOrientationEventListener extends OrientationEventListener {

    	 public VideoOrientationEventListener(Context context) {
    		 super(context);
    	 }

    	 public VideoOrientationEventListener(Context context, int rate) {
    		 super(context, rate);
    	 }

    	 @Override
    	 public void onOrientationChanged(int orientation) {

    		 if(orientation==OrientationEventListener.ORIENTATION_UNKNOWN) return;
    		 if(videoPlayView ==null){
    			 return;
    		 }
    		 // Rounds to the nearest quarter turn. 44 gives 89/90=0, so 0; 46 gives 91/90=1, so
    		 // 90; 330 gives 375/90=4, so 360, which %360 turns into 0.
    		 int orientationInfo = (orientation + 45) / 90 * 90 % 360;
    		 // Only a change of quadrant gets past this point, so small wobbles never relayout.
    		 if(orientationInfo!=mOrientation){
    			 mOrientation = orientationInfo;
    		 }else{
    			 return;
    		 }

    		 // At 270 the page goes full screen in landscape, and both the player and its inner
    		 // view take the whole screen size.
    		 if(mOrientation==270){
    			 //左边为头  
    			 if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
					 titleTemplate.setVisibility(View.GONE);
					 ll_sub.setVisibility(View.GONE);
	    			 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    			 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    			 videoPlayView.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.getScreenWidth(context),DeviceUtil.getScreenHeight(context)));
	    			 
	    			 RelativeLayout.LayoutParams rPrams = (RelativeLayout.LayoutParams) videoPlayView.findViewById(R.id.videoView).getLayoutParams();
	    	    	 rPrams.width = DeviceUtil.getScreenWidth(context);
	    	    	 rPrams.height = DeviceUtil.getScreenHeight(context);
	    	    	 videoPlayView.findViewById(R.id.videoView).setLayoutParams(rPrams); 
	    	    	 
	    			 bPortrait = false;
    			 }
    		 }else if(mOrientation==90){
    			//右边为头   
    			 if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
					 titleTemplate.setVisibility(View.GONE);
					 ll_sub.setVisibility(View.GONE);
	    			 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    			 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
	    			 videoPlayView.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.getScreenWidth(context),DeviceUtil.getScreenHeight(context)));
	    			 
	    			 RelativeLayout.LayoutParams rPrams = (RelativeLayout.LayoutParams) videoPlayView.findViewById(R.id.videoView).getLayoutParams();
	    	    	 rPrams.width = DeviceUtil.getScreenWidth(context);
	    	    	 rPrams.height = DeviceUtil.getScreenHeight(context);
	    	    	 videoPlayView.findViewById(R.id.videoView).setLayoutParams(rPrams); 
	    			 
	    			 bPortrait = false;
    			 }
    		 }else if(mOrientation==0){
    			 //正常方向   
    			 if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
					 titleTemplate.setVisibility(View.VISIBLE);
					 ll_sub.setVisibility(View.VISIBLE);
					 quitFullScreen();
					 getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
					 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					
					 videoPlayView.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.getScreenWidth(context),Tools.dpToPx(325)));
					 
					 RelativeLayout.LayoutParams rPrams = (RelativeLayout.LayoutParams) videoPlayView.findViewById(R.id.videoView).getLayoutParams();
			    	 rPrams.width = DeviceUtil.getScreenWidth(context);
			    	 rPrams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			    	 videoPlayView.findViewById(R.id.videoView).setLayoutParams(rPrams); 
					 bPortrait = true;
    			 }
    		 }else if(mOrientation==180){
    			 //反向  
    			 if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT){
	    			 quitFullScreen();
					 titleTemplate.setVisibility(View.VISIBLE);
					 ll_sub.setVisibility(View.VISIBLE);
					 getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
					 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					
					 videoPlayView.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.getScreenWidth(context),Tools.dpToPx(325)));
					 
					 RelativeLayout.LayoutParams rPrams = (RelativeLayout.LayoutParams) videoPlayView.findViewById(R.id.videoView).getLayoutParams();
			    	 rPrams.width = DeviceUtil.getScreenWidth(context);
			    	 rPrams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			    	 videoPlayView.findViewById(R.id.videoView).setLayoutParams(rPrams); 
			    	 
					 bPortrait = true;
    			 }
    		 }
    		 // Runs after every quadrant change, including one where the guard skipped the
    		 // relayout, so the player always gets the current bPortrait.
    		 videoPlayView.changerOrientation(bPortrait);
    	 }
     }
}
