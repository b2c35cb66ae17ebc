/*
 * Shows a weekly timetable as one swipeable page per day, with day tabs above the pages and a
 * cursor image that slides under the selected tab. onCreate binds the title and tab views and
 * builds a ui_show request carrying the stored teacher uid. It then starts LoadDataTask. When rows
 * arrive, loadDataInfo copies them into totalList and decides whether there are 5, 6 or 7 days. It
 * then places the cursor and builds one ScheduleFragment per day, all sharing totalList. Refresh
 * reruns the same request, and each window focus change re-measures the first tab and re-places
 * the cursor.
 */
package com.norbemex.wisdom.teaching.jxt.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.campaign.article.Tools;
import com.norbemex.wisdom.teaching.message.info.ScheduleListInfo;
import com.norbemex.wisdom.teaching.message.info.TemplateAttrCsvInfo;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;
import com.norbemex.wisdom.teaching.score.tools.AppCSVFileReader;
import com.norbemex.wisdom.teaching.score.tools.AppUIShowTask;
import com.norbemex.wisdom.teaching.util.ConstantUtil;
import com.norbemex.xuri.wisdom.teaching.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScheduleActivity extends FragmentActivity implements View.OnClickListener{

	private ImageButton btnRefresh;
	private ImageButton btnBack;
	private SharedPreferences setting;
	private TextView tvRight;
	private TextView tv_title;
	private TextView tvError;
	
	private TextView tv_six;
	private TextView tv_seven;
	private TextView tv_w1;
	private TextView tv_w2;
	private TextView tv_w3;
	private TextView tv_w4;
	private TextView tv_w5;
	private ImageView imageView;//动画图片
	/**
	 * Half of the space left in one tab slot once the cursor width is taken out. For example, a
	 * screen 1080 wide with 5 days and a cursor 100 wide gives (216-100)/2 = 58.
	 */
	private int offset = 0;//动画图片偏移量
	/**
	 * The page the cursor currently sits under, which is where the next slide animation starts.
	 */
	private int currIndex = 0;//当前页卡编号
	private int bmpW;//动画图片宽度
	
	private ViewPager viewPager;//页卡内容
	private ArrayList<Fragment> fragments;// Tab页面列表
	
	/**
	 * Every fragment holds this same list object, and each load clears and refills it in place.
	 */
	private ArrayList<ScheduleListInfo> totalList = new ArrayList<ScheduleListInfo>();
	private LoadDataTask loadDataTask;
	private UIShowRequest request = new UIShowRequest();
	
	/**
	 * The number of day pages (5, 6 or 7), set by loadDataInfo and read by InitImageView and
	 * InitViewPager.
	 */
	private int size = 5;
	/**
	 * Only assigned here, so every newly built pager opens on the first page.
	 */
	private int index = 0;
	
	/**
	 * Stays 0 until the first onWindowFocusChanged, because views have no width before layout.
	 */
	private int tv_w1_width = 0;
	            
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The saved pages are not restored (ScheduleFragment can't be re-created without its
		// list); the timetable is loaded again below.
		super.onCreate(null);
		setContentView(R.layout.schedule_fragment_layout);
		setting = getSharedPreferences(ConstantUtil.getSharedPreferencesName(this), Context.MODE_PRIVATE);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		
		// 初始化组件
		InitView();
		initRequest();
		loadData();
	}

	private void initRequest(){
		// If no uid is stored, the request is still sent, with an empty teacher_uid value.
		String teacherUid = setting.getString("USER_LOGIN_ACCOUNT_UID", "");
		request.setCommand("ui_show");
		request.setAction("get_class_schedule_list");
		request.setParameter("teacher_uid="+teacherUid);
	}
	
	private void loadData(){
		// Only a RUNNING task is cancelled before it is replaced; a task that is still pending is
		// left alone.
		if(loadDataTask != null) {
			if(loadDataTask.getStatus() == AsyncTask.Status.RUNNING) {
				loadDataTask.cancel(true);
			}
		}
		
		loadDataTask = new LoadDataTask(this, request);
		loadDataTask.execute();
	}
	
	//初始化控件
	private void InitView() {
		View view_title = findViewById(R.id.title_template);
		
		btnRefresh = (ImageButton) view_title.findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(this);
		btnBack = (ImageButton) view_title.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		btnBack.setVisibility(View.VISIBLE);
		tv_title = (TextView)view_title.findViewById(R.id.txtTitle);
		tv_title.setText("教师课表");
		
		tv_six = (TextView)findViewById(R.id.day_six);
		tv_seven = (TextView)findViewById(R.id.day_seven);
		
		tv_w1 = (TextView)findViewById(R.id.tv_w1);
		tv_w2 = (TextView)findViewById(R.id.tv_w2);
		tv_w3 = (TextView)findViewById(R.id.tv_w3);
		tv_w4 = (TextView)findViewById(R.id.tv_w4);
		tv_w5 = (TextView)findViewById(R.id.tv_w5);
	}
	
	//初始化ViewPager
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		fragments = new ArrayList<Fragment>();		
		
		// Each branch builds exactly size pages, and any value other than 6 or 7 gives 5. The
		// sixth and seventh tabs are shown and clickable only when their pages exist, so their
		// page indices stay in range.
		if(size == 7){
			tv_six.setVisibility(View.VISIBLE);
			tv_seven.setVisibility(View.VISIBLE);
			tv_six.setOnClickListener(new MyOnClickListener(5));
			tv_seven.setOnClickListener(new MyOnClickListener(6));
			

			for(int i=0; i<7; i++){
				fragments.add(new ScheduleFragment(totalList,i));
			}
		}else if(size == 6){
			tv_six.setVisibility(View.VISIBLE);
			tv_seven.setVisibility(View.GONE);
			tv_six.setOnClickListener(new MyOnClickListener(5));
			

			for(int i=0; i<6; i++){
				fragments.add(new ScheduleFragment(totalList,i));
			}
		}else{
			tv_six.setVisibility(View.GONE);
			tv_seven.setVisibility(View.GONE);
			for(int i=0; i<5; i++){
				fragments.add(new ScheduleFragment(totalList,i));
			}
		}
		
		// The five weekday tabs always exist, so they always get listeners.
		tv_w1.setOnClickListener(new MyOnClickListener(0));
		tv_w2.setOnClickListener(new MyOnClickListener(1));
		tv_w3.setOnClickListener(new MyOnClickListener(2));
		tv_w4.setOnClickListener(new MyOnClickListener(3));
		tv_w5.setOnClickListener(new MyOnClickListener(4));
		
		// Each load installs a new adapter over freshly built fragments instead of updating the
		// old ones.
		viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setCurrentItem(index);
		// Moves the cursor back to its first-tab position to match the pager opening at page 0.
		setOriginalAnim();
	}
	
	//ViewPager切换监听方法
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * The distance between neighbouring tab centres, about screenW/size. With the numbers
		 * above, 58*2+100 = 216. This is computed when the listener is created, so offset and bmpW
		 * must already be set; loadDataInfo ensures this by calling InitImageView before
		 * InitViewPager.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Slides from the old slot to the new one. For example, going from page 0 to page 2
			// with one = 216 slides from 0 to 432.
			Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);
		}

	}
	
	/**
	 * Decodes the cursor bitmap only to read its width, then derives offset from the screen width
	 * and the day count. The matrix centres the cursor under the first tab: a tab 216 wide and a
	 * cursor 100 wide give 108-50 = 58.
	 */
	private void InitImageView(int size) {
		imageView = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.schedule_line).getWidth();
		
		Tools.printLog("TV_W1的宽:"+tv_w1_width);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		offset = (screenW / size - bmpW) / 2;

		Matrix matrix = new Matrix();
		
		matrix.postTranslate(tv_w1_width/2-bmpW/2, 0);
		Tools.printLog("初始位置:"+(tv_w1_width/2-bmpW/2));
		imageView.setImageMatrix(matrix);
	}
	
	private void setOriginalAnim(){
		// A zero-length translation with fillAfter replaces any earlier kept translation, so the
		// cursor returns to its matrix position.
		Animation animation = new TranslateAnimation(0, 0, 0, 0);
		currIndex = 0;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		imageView.startAnimation(animation);
	}
	
	/**
	 * Hands out the fragments it is given; it creates none itself.
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> fragments;

		public MyViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}
		
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		
		@Override
		public int getCount() {
			return this.fragments.size();
		}

	}
	
	/**
	 * Jumps the pager to a fixed page. The page-change listener then slides the cursor there.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};
	
	private class LoadDataTask extends AppUIShowTask{

		public LoadDataTask(Activity activity, UIShowRequest request) {
			super(activity, request);
		}
		
		/**
		 * The index is ignored; the whole file is parsed as timetable rows.
		 */
		@Override
		protected List<?> readDataInfoCsv(String infoFilePath, int index) {
			return AppCSVFileReader.readScheduleListInfo(infoFilePath);
		}

		@Override
		protected void loadDataInfo(Map<Integer, List<?>> dataInfoMap) {
			@SuppressWarnings("unchecked")
			ArrayList<ScheduleListInfo> list = (ArrayList<ScheduleListInfo>)dataInfoMap.get(0);
			if(list != null){
				totalList.clear();
					for(ScheduleListInfo info : list){
						totalList.add(info);
					}
					
					// A non-empty sixth-day course in any row sets size to at least 6 and a
					// seventh-day one sets it to 7; without either it is 5 again.
					size = 5;
					for(int i=0; i<totalList.size(); i++){
						// The size < 6 check stops a later row from lowering a 7 set by an earlier
						// row back to 6.
						if(!totalList.get(i).getW_6_course().equals("") && size < 6){
							size = 6;
						}
						if(!totalList.get(i).getW_7_course().equals("")){
							size = 7;
						}
					}
			}
			
			// This order is required: the page listener built inside InitViewPager captures offset
			// and bmpW when it is created.
			InitImageView(size);
			InitViewPager();
			Tools.printLog("loadData:size:"+size+"!!");
		}

		@Override
		protected void onFail() {
		}

		@Override
		public void loadTemplateAttrInfo(TemplateAttrCsvInfo templateAttrInfo) {
			String attrKey = templateAttrInfo.getKey();
			// Only the "标题" attribute is used, and it replaces the title text; every other key is
			// ignored.
			if(attrKey.equals("标题")) {
				tv_title.setText(templateAttrInfo.getValue());
			}
		}

		@Override
		protected void onFinish() {
			super.onFinish();
		}
		
	}

	@Override
	public void onClick(View v) {
		// Refresh does the same as loadData: it cancels a running load and starts a new one with
		// the same request.
		switch (v.getId()) {
		case R.id.btnRefresh:
			if(loadDataTask != null) {
				if(loadDataTask.getStatus() == AsyncTask.Status.RUNNING) {
					loadDataTask.cancel(true);
				}
			}
			loadDataTask = new LoadDataTask(this, request);
			loadDataTask.execute();
			break;
		case R.id.btnBack:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// A cancelled load delivers nothing, so no pages are built after the screen is gone.
		if(loadDataTask != null && loadDataTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadDataTask.cancel(true);
		}
		super.onDestroy();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		 // Runs on every focus change, whether focus is gained or lost, so the cursor is re-placed
		 // with the measured tab width.
		 tv_w1_width = findViewById(R.id.tv_w1).getWidth();
		 InitImageView(size);
		 super.onWindowFocusChanged(hasFocus);
	}

}
