/*
 * Shows a checkable list of classes loaded by a "ui_show" request and returns the chosen ones to
 * the caller. onCreate builds the list and calls refresh, which runs LoadDataTask; its
 * loadDataInfo rebuilds listClass with a select-all row at index 0, followed by the loaded classes
 * with repeated IDs dropped. Item clicks flip the "Y"/"N" flags in listClass, and MyAdapter reads
 * those flags to draw the check marks. The OK button returns the selected IDs, the first selected
 * name and the count with RESULT_OK, while back returns RESULT_CANCELED.
 */
package com.norbemex.wisdom.teaching.score.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.norbemex.wisdom.teaching.campaign.article.Tools;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;
import com.norbemex.wisdom.teaching.score.NorbemexActivity;
import com.norbemex.wisdom.teaching.score.info.VideoClassInfo;
import com.norbemex.wisdom.teaching.score.tools.AppCSVFileReader;
import com.norbemex.wisdom.teaching.score.tools.AppUIShowTask;
import com.norbemex.wisdom.teaching.score.tools.NorbemexBaseAdapter;
import com.norbemex.wisdom.teaching.util.SQLiteDBUtil;
import com.norbemex.xuri.wisdom.teaching.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassChooseActivity extends NorbemexActivity implements View.OnClickListener {
	
	private ImageButton btnRefresh;
	
	private ImageButton btnBack;
	
	private ListView listView;
	
	/**
	 * Shared by the loader, the click handlers and the adapter; after a load, index 0 is the
	 * select-all row.
	 */
	private ArrayList<VideoClassInfo> listClass = new ArrayList<VideoClassInfo>();
	
	private MyAdapter adapter;
	
	private UIShowRequest request = new UIShowRequest();
	
	private LoadDataTask loadingTask;
	
	private Button bt_ok;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_class_choose_activity);
		
		// 刷新按钮
		btnRefresh = (ImageButton) findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(this);
		
		btnBack = (ImageButton) findViewById(R.id.title_template).findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		btnBack.setVisibility(View.VISIBLE);
		
		bt_ok = (Button)findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(this);
		
		// The adapter is given this same list instance, so edits to listClass appear after
		// notifyDataSetChanged.
		adapter = new MyAdapter(context, listClass, R.layout.video_class_item);
		
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				
				// 改变多选框状态
				if (position == 0) {
					// Position 0 is the select-all row that loadDataInfo inserts first.
					changeStateAll();
				} else {
					changeState(position);
				}
				adapter.notifyDataSetChanged();
			}
		});
		
		request.setCommand("ui_show");
		request.setAction("query_teacher_switch_class_course_list");
		refresh();
	}

	// 根据点击的position，改变选中状态
	private void changeState(int position) {
		// Unchecking a single class also unchecks row 0, the select-all row.
		if(listClass != null && position > -1 && position < listClass.size()){
			VideoClassInfo info = listClass.get(position);
			
			if(info != null){
				// 点击后如果已置为Y，则置为N
				if(info.getSelected().equals("Y")){
					// Row 0 only ever becomes "Y" through changeStateAll, so checking every class
					// one by one leaves it unchecked.
					info.setSelected("N");
					listClass.get(0).setSelected("N");
				}else{
					info.setSelected("Y");
				}
			}
		}
	}
	
	// 改变全部状态
	private void changeStateAll(){
		if(listClass != null){
			String state = "N";
			// Row 0's flag decides the direction: "N" sets every row, row 0 included, to "Y";
			// anything else sets them all to "N".
			if(listClass.get(0).getSelected().equals("N")){
				state = "Y";
			}
			for(VideoClassInfo info : listClass){
				if(info != null){
					info.setSelected(state);
				}
			}
		}
	}
	
	private void refresh() {
		SQLiteDBUtil.getInstance(this).delRequestCache(request);
		// Only a task that is still RUNNING is cancelled; a pending or finished one is simply
		// replaced.
		if (loadingTask != null&& loadingTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadingTask.cancel(true);
		}
		
		loadingTask = new LoadDataTask(this, request);
		loadingTask.execute();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;

		case R.id.btnRefresh:
			refresh();
			break;
			
		case R.id.bt_ok:
			
			Intent intent = new Intent();
			String classIds = "";
			String firstClass = "";
			int sizeClass = 0;
			// 放入选中的目标班级
			for(VideoClassInfo info : listClass){
				// 过滤掉全选行以及未选的班级
				if(!info.getDeptName().equals("全选") && info.getSelected().equals("Y")){
					classIds += info.getDeptId() + "|";
					sizeClass++;
					if(firstClass.equals("")){
						// firstClass is the first checked class in list order, not in click order.
						firstClass = info.getDeptName();
					}
				}
			}
			
			// 至少选择一个班级
			if(classIds.length() == 0){
				Tools.showToast("请至少选择一个班级");
				// The break keeps the screen open so the user can pick a class.
				break;
			}
			
			// 去掉最后一个|
			classIds = classIds.substring(0, classIds.length() - 1);
			intent.putExtra("target_class_id_list", classIds);
			intent.putExtra("firshClass", firstClass);
			intent.putExtra("sizeClass", sizeClass);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	/** 
	 * 数据加载任务。 
	 */
	private class LoadDataTask extends AppUIShowTask {

		public LoadDataTask(Activity activity, UIShowRequest request) {
			super(activity, request);
		}

		@Override
		protected List<?> readDataInfoCsv(String csvPath, int index) {
			// The index is ignored, so every CSV is parsed as class rows.
			return AppCSVFileReader.readVideoClassCsvInfo(csvPath);
		}

		@Override
		protected void loadDataInfo(Map<Integer, List<?>> dataMap) {
			if (dataMap != null && dataMap.size() > 0) {
				@SuppressWarnings("unchecked")
				// 获取班级信息
				ArrayList<VideoClassInfo> list = (ArrayList<VideoClassInfo>) dataMap.get(0);
				String deptIds = "";
				
				if (null != list) {
					// Each load drops earlier selections, and the new select-all row starts
					// unchecked.
					listClass.clear();
					
					// 放入全选行
					VideoClassInfo headInfo = new VideoClassInfo();
					headInfo.setSelected("N");
					headInfo.setDeptName("全选");
					listClass.add(headInfo);
					for(VideoClassInfo info : list){
						// 按完整的班级ID去重
						if(("|" + deptIds).indexOf("|" + info.getDeptId() + "|") < 0){
							listClass.add(info);
						}
						// Every ID is appended, even repeats, which is harmless because the lookup
						// only tests for presence.
						deptIds += info.getDeptId() + "|";
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	private class MyAdapter extends NorbemexBaseAdapter {
		public MyAdapter(Context context, ArrayList list, int resID) {
			super(context, list, resID);
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getMyView(int position, View convertView, ViewGroup parent,
				ArrayList list) {
			
			CheckedTextView ctv_class = (CheckedTextView) convertView
					.findViewById(R.id.ctv_class);
			
			if (position > -1 && position < list.size()) {
				VideoClassInfo info = (VideoClassInfo) list.get(position);
				if (info != null) {
					ctv_class.setText(info.getDeptName());
					// Only "Y" shows a check; any other value clears it, which matters because
					// convertView may be reused.
					if(info.getSelected().equals("Y")){
						ctv_class.setChecked(true);
					}else{
						ctv_class.setChecked(false);
					}
				}

				// 设置行颜色
				if (position % 2 == 0) {
					convertView.setBackgroundColor(Color.parseColor("#ffffff"));
				} else {
					convertView.setBackgroundColor(Color.parseColor("#f0f0f0"));
				}
			}
			
			return convertView;
		}
	}

}
