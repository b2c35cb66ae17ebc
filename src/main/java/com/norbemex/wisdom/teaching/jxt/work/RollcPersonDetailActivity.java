/*
 * Shows one student's attendance detail: the student's photo, name and code above a numbered list
 * of card-touch records. onCreate binds the views, builds a UI-show request from fixed command and
 * action strings plus the "parameter" intent extra, then starts LoadDataTask with it. The task
 * parses a CSV result into records and refills the list that MyAdapter already holds, switching
 * between the list and an empty layout. Template attributes from the same task fill the title and
 * student header.
 */
package com.norbemex.wisdom.teaching.jxt.work;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norbemex.wisdom.teaching.campaign.article.Tools;
import com.norbemex.wisdom.teaching.message.info.RollcPersonDetailCsvInfo;
import com.norbemex.wisdom.teaching.message.info.TemplateAttrCsvInfo;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;
import com.norbemex.wisdom.teaching.score.NorbemexActivity;
import com.norbemex.wisdom.teaching.score.tools.AppCSVFileReader;
import com.norbemex.wisdom.teaching.widget.NorbemexRadiusImageView;
import com.norbemex.wisdom.teaching.widget.NorbemexRefreshListView;
import com.norbemex.xuri.wisdom.teaching.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RollcPersonDetailActivity extends NorbemexActivity {
	private ImageButton btnBack;
	private TextView stu_code, stu_name;
	private TextView title;
	private NorbemexRadiusImageView icon;
	private NorbemexRefreshListView listView;
	/**
	 * The adapter keeps this same list instance, so results must be cleared and added in place;
	 * assigning a new list here would leave the adapter showing the old data.
	 */
	private ArrayList<RollcPersonDetailCsvInfo> dataList = new ArrayList<RollcPersonDetailCsvInfo>();
	private MyAdapter adapter;
	private RelativeLayout common_empty_layout;
	private LoadDataTask loadDataTask;
	/**
	 * Filled by initRequest and only then handed to LoadDataTask, so the request must be complete
	 * before showContent runs.
	 */
	private UIShowRequest request = new UIShowRequest();
	private String cmd = "";
	private String action = "";
	private String parameter = "";
	private String stu_uid = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_new_person_detail);
		initView();
		// Views and the adapter must exist before the task starts, because its callbacks write
		// straight into them; the request must be built before showContent passes it on.
		initRequest();
		showContent();
	}
	private void initView() {
		common_empty_layout = (RelativeLayout) findViewById(R.id.common_empty_layout);
		stu_code = (TextView) findViewById(R.id.stu_code);
		stu_name = (TextView) findViewById(R.id.stu_name);
		title = (TextView) findViewById(R.id.txtTitle);
		icon = (NorbemexRadiusImageView) findViewById(R.id.stu_icon);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (NorbemexRefreshListView) findViewById(R.id.rollcDetailPerson);
		// With pull refresh off at both ends, the list loads once per activity creation.
		listView.setHeadRefreshEnable(false);
		listView.setFootRefreshEnable(false);
		adapter = new MyAdapter(dataList);
		listView.setAdapter(adapter);
	}
	private void initRequest(){
		cmd = "ui_show";
		action = "atten_stu_daily_detail";
		// Passed through unchanged, so a missing extra puts null into the request.
		parameter = getIntent().getStringExtra("parameter");
		request.setCommand(cmd);
		request.setAction(action);
		request.setParameter(parameter);
		Tools.printLog("接收到的:" + parameter);
	}
	private void showContent() {
		loadDataTask = new LoadDataTask(this, request);
		loadDataTask.execute();
	}
	/**
	 * 假数据
	 */
	private ArrayList<RollcPersonDetailCsvInfo> getData(){
		ArrayList<RollcPersonDetailCsvInfo> data = new ArrayList<RollcPersonDetailCsvInfo>();
		RollcPersonDetailCsvInfo info = new RollcPersonDetailCsvInfo("07:21:03", "入校", "出勤");
		info.setTouch_img_url("http://media.example/upload/image/sample.jpg");
		data.add(info);
		
		RollcPersonDetailCsvInfo info2 = new RollcPersonDetailCsvInfo("08:21:03", "出校", "迟到");
		info2.setTouch_img_url("http://media.example/upload/image/sample.jpg");
		data.add(info2);
		
		RollcPersonDetailCsvInfo info3 = new RollcPersonDetailCsvInfo("09:21:03", "出校", "早退");
		info3.setTouch_img_url("http://media.example/upload/image/sample.jpg");
		data.add(info3);
		
		RollcPersonDetailCsvInfo info4 = new RollcPersonDetailCsvInfo("10:21:03", "入校", "缺勤");
		info4.setTouch_img_url("http://media.example/upload/image/sample.jpg");
		data.add(info4);
		
		RollcPersonDetailCsvInfo info5 = new RollcPersonDetailCsvInfo("11:21:03", "出校", "刷卡异常");
		info5.setTouch_img_url("http://media.example/upload/image/sample.jpg");
		data.add(info5);
		
		RollcPersonDetailCsvInfo info6 = new RollcPersonDetailCsvInfo("12:21:03", "入校", "无效时间");
		data.add(info6);
		return data;
	}
	/**
	 * Renders rows by position from the list it was given, reusing recycled rows through a
	 * ViewHolder stored as the row's tag.
	 */
	private class MyAdapter extends BaseAdapter{
		private ArrayList<RollcPersonDetailCsvInfo> data;
		private LayoutInflater inflater;
		public MyAdapter(ArrayList<RollcPersonDetailCsvInfo> data) {
			super();
			this.data = data;
			this.inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return data.size();
		}
		@Override
		public Object getItem(int position) {
			return data.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated and their child views looked up only when there is no recycled
			// view to reuse.
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.work_new_person_detail_item, null);
				vh = new ViewHolder();
				vh.time = (TextView) convertView.findViewById(R.id.work_new_person_time);
				vh.touch_direction = (TextView) convertView.findViewById(R.id.work_new_person_touch_direction);
				vh.touch_desc = (TextView) convertView.findViewById(R.id.work_new_person_touch_desc);
				vh.position = (TextView) convertView.findViewById(R.id.work_new_person_position);
				vh.clock = (ImageView) convertView.findViewById(R.id.work_new_person_iv_clock);
				vh.icon = (ImageView) convertView.findViewById(R.id.work_new_person_iv_icon);
				convertView.setTag(vh);
			}else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.time.setText(data.get(position).getTouch_time());
			vh.touch_direction.setText(data.get(position).getTouch_direction());
			vh.touch_desc.setText(data.get(position).getTouch_desc());
			// Only the first matching substring picks the colour, so a description containing both
			// "重复" and "失败" gets the chongfu colour. Both update-time labels share one colour, and
			// anything unmatched gets the same colour as "无效时间". Every branch sets a colour, so a
			// recycled row never keeps its previous colour. The description must be non-null,
			// since contains is called on it.
			if (data.get(position).getTouch_desc().contains("无效时间")){
				vh.touch_desc.setTextColor(getResources().getColor(R.color.work_new_person_wuxiao));
			}else if (data.get(position).getTouch_desc().contains("新登记")){
				vh.touch_desc.setTextColor(getResources().getColor(R.color.work_new_person_xindengji));
			}else if (data.get(position).getTouch_desc().contains("更新上学时间")){
				vh.touch_desc.setTextColor(getResources().getColor(R.color.work_new_person_shangxue));
			}else if (data.get(position).getTouch_desc().contains("更新放学时间")){
				vh.touch_desc.setTextColor(getResources().getColor(R.color.work_new_person_shangxue));
			}else if (data.get(position).getTouch_desc().contains("重复")){
				vh.touch_desc.setTextColor(getResources().getColor(R.color.work_new_person_chongfu));
			}else if (data.get(position).getTouch_desc().contains("失败")){
				vh.touch_desc.setTextColor(getResources().getColor(R.color.work_new_person_shibai));
			}else {
				vh.touch_desc.setTextColor(getResources().getColor(R.color.work_new_person_wuxiao));
			}
			// Shows a 1-based index: position 0 displays "1 ".
			vh.position.setText((position+1)+" ");
			// Only an exactly empty URL gets the default head icon, and the image a recycled row
			// still shows or loads is cleared; any other value goes to the image loader.
			if ("".equals(data.get(position).getTouch_img_url())){
				vh.icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_head_icon));
				ImageLoader.getInstance().cancelDisplayTask(vh.icon);
				vh.icon.setImageDrawable(null);
			}else {
				ImageLoader.getInstance().displayImage(data.get(position).getTouch_img_url(), vh.icon);
			}
			return convertView;
		}
	}
	/**
	 * Holds one row's looked-up child views so getView skips findViewById on recycled rows.
	 */
	private class ViewHolder{
		private TextView time, touch_direction, touch_desc, position;
		private ImageView clock, icon;
	}
	
	/**
	 * Supplies the CSV parsing and result handling for the base work task, which runs the request.
	 */
	private class LoadDataTask extends AppUIShowTaskForWork {
		public LoadDataTask(Activity activity, UIShowRequest request) {
			super(activity, request);
		}
		@Override
		protected List<?> readDataInfoCsv(String csvFilePath, int tag) {
			return AppCSVFileReader.readRollcPersonDetailCsvInfo(csvFilePath);
		}
		@Override
		protected void loadDataInfo(Map<Integer, List<?>> tempDataMap) {
			// Clearing first means a null map or an empty result leaves the list empty and shows
			// the empty layout.
			dataList.clear();						
			if(tempDataMap != null){
				ArrayList<RollcPersonDetailCsvInfo> tempDataList 
			   						= (ArrayList<RollcPersonDetailCsvInfo>) tempDataMap.get(0);
				for(RollcPersonDetailCsvInfo info : tempDataList){
					dataList.add(info);
				}
			}
			// The adapter is notified before visibility changes, so the list already has its new
			// rows when it is shown.
			adapter.notifyDataSetChanged();
			if(dataList.size() == 0){
				common_empty_layout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}else{
				common_empty_layout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}
		/**
		 * 设置title和学生头像，姓名，学号
		 */
		@Override
		public void loadTemplateAttrInfo(TemplateAttrCsvInfo attrInfo) {
			// Called once per attribute. Keys are matched exactly, each call fills at most one
			// header view, and every attribute, matched or not, is then passed on to the base
			// implementation.
			if (attrInfo.getKey().equals("标题")) {
				title.setText(attrInfo.getValue());
			}
			if (attrInfo.getKey().equals("stu_icon")) {
				ImageLoader.getInstance().displayImage(attrInfo.getValue(), icon);
			}
			if (attrInfo.getKey().equals("stu_name")) {
				stu_name.setText(attrInfo.getValue());
			}
			if (attrInfo.getKey().equals("stu_code")) {
				stu_code.setText(attrInfo.getValue());
			}
			super.loadTemplateAttrInfo(attrInfo);
		}
	}
}
