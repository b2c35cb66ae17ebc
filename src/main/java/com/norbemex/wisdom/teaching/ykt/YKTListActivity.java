/*
 * Shows a card account screen made of header fields, a line chart of amount per date and a list of
 * transactions grouped by day. onCreate binds the views, builds a UIShowRequest with action
 * ykt_get_card_trade_info, starts LoadDataTask and sets the chart viewport. LoadDataTask reads CSV
 * file 0 as trend rows and file 1 as detail rows. loadDataInfo then refills trendData and
 * realListData and calls loadDataContent, which draws the chart and copies the day-marked rows
 * into listData for Myadapter. Header text arrives through loadTemplateAttrInfo, matched by
 * attribute name, and the refresh button reruns the same request.
 */
package com.norbemex.wisdom.teaching.ykt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.norbemex.wisdom.teaching.campaign.article.Tools;
import com.norbemex.wisdom.teaching.jxt.work.AppUIShowTaskForWork;
import com.norbemex.wisdom.teaching.message.info.TemplateAttrCsvInfo;
import com.norbemex.wisdom.teaching.message.info.YKTBillDetailCsvInfo;
import com.norbemex.wisdom.teaching.message.info.YKTBillTrendCsvInfo;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;
import com.norbemex.wisdom.teaching.score.NorbemexActivity;
import com.norbemex.wisdom.teaching.score.tools.AppCSVFileReader;
import com.norbemex.xuri.wisdom.teaching.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class YKTListActivity extends NorbemexActivity {

	private UIShowRequest request;

	private LoadDataTask loadDataTask;

	private TextView tv_title, tv_school, tv_card_number, tv_user_name, tv_balance, tv_last_time;

	private ImageView iv_icon;

	private ListView listView;

	private Myadapter adapter;

	/**
	 * Myadapter keeps this exact list object. It must therefore be cleared and filled in place,
	 * followed by notifyDataSetChanged; assigning a new list would leave the adapter showing the
	 * old one.
	 */
	private ArrayList<YKTBillDetailCsvInfo> listData = new ArrayList<YKTBillDetailCsvInfo>();

	/**
	 * Holds the detail rows exactly as read from the CSV file, before getRealData marks the day
	 * headers.
	 */
	private ArrayList<YKTBillDetailCsvInfo> realListData = new ArrayList<YKTBillDetailCsvInfo>();

	private ArrayList<YKTBillTrendCsvInfo> trendData = new ArrayList<YKTBillTrendCsvInfo>();

	private ImageButton btnBack, btnRefresh;

	private ScrollView sv;

	private LineChartView lineChart;

	private LineChartData lineData;

	/**
	 * Sets the right edge of the chart viewport in resetViewport. The default of 6 gives an x
	 * range of 0 to 5.
	 */
	private int numberOfPoints = 6;

	private ValueShape shape = ValueShape.CIRCLE;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ykt_list);
		initView();
		initRequest();
		loadContent();
		// 折线图初始化数据
		resetViewport();
	}

	private void initView(){
		sv = (ScrollView)findViewById(R.id.srollView);
		sv.smoothScrollTo(0, 0);
		tv_school = (TextView)findViewById(R.id.tv_school_name);
		tv_user_name = (TextView)findViewById(R.id.tv_user_name);
		tv_card_number = (TextView)findViewById(R.id.tv_card_number);
		tv_balance = (TextView)findViewById(R.id.tv_balance);
		tv_last_time = (TextView)findViewById(R.id.tv_last_time);
		tv_title = (TextView)findViewById(R.id.txtTitle);

		listView = (ListView)findViewById(R.id.ykt_listView);
		iv_icon = (ImageView)findViewById(R.id.iv_user_icon);
		adapter = new Myadapter(listData);
		listView.setAdapter(adapter);

		lineChart = (LineChartView) findViewById(R.id.lineChart);
		btnBack = (ImageButton)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YKTListActivity.this.finish();
			}
		});
		btnRefresh = (ImageButton)findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click builds a new LoadDataTask around the same request object, so a
				// refresh asks for the same data again.
				loadDataTask=new LoadDataTask(YKTListActivity.this, request);
				loadDataTask.execute();
			}
		});
	}

	/**
	 * 初始化
	 */
	private void initRequest(){
		request=new UIShowRequest();
		request.setAction("ykt_get_card_trade_info");
		request.setCommand("ui_show");
		request.setParameter("");
	}
	/**
	 * config line chart
	 */
	private void resetViewport() {
		// Reset viewport height range to (0,20)
		final Viewport v = new Viewport(lineChart.getMaximumViewport());
		// This fixes the visible y range at 0 to 20 and the x range at 0 to numberOfPoints - 1.
		// Both the maximum and the current viewport get these bounds.
		v.bottom = 0;
		v.top = 20;
		v.left = 0;
		v.right = numberOfPoints - 1;
		lineChart.setMaximumViewport(v);
		lineChart.setCurrentViewport(v);
	}

	private void loadContent(){
		loadDataTask=new LoadDataTask(this, request);
		loadDataTask.execute();
	}

	private void loadDataContent(){
		// For example, seven trend rows give 6. With no trend rows, the previous value is kept.
		if (trendData.size() > 0){
			numberOfPoints = trendData.size()-1;
		}
		loadLineGraphData();
		// Each getRealData call walks realListData again and re-sets is_show. It returns the same
		// row objects in the same order, so the rows copied into listData stay consistent.
		for (int i = 0;i<getRealData(realListData).size();i++){
			listData.add(getRealData(realListData).get(i));
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 加载折线图数据
	 */
	private void loadLineGraphData() {
		List<Line> lines = new ArrayList<Line>();
		List<PointValue> values = new ArrayList<PointValue>();
		List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();
		int i=0;
		for (YKTBillTrendCsvInfo info : trendData) {
			// Each trend row becomes one point: x is its position in the list and y is its amount,
			// parsed with Float.valueOf. A non-numeric amount throws NumberFormatException. The
			// row's date text becomes the x-axis label at that same position.
			values.add(new PointValue( i, Float.valueOf(info.getAmount())));
			mAxisXValues.add(new AxisValue(i).setLabel(info.getDate()));
			i++;
		}
		Line line = new Line(values);
		line.setColor(getResources().getColor(R.color.a1_orange_color));
		line.setShape(shape);
		line.setCubic(false);
		line.setFilled(false);
		line.setHasLabels(true);
		// Value labels appear only on the point the user selects, not on every point.
		line.setHasLabelsOnlyForSelected(true);
		line.setHasLines(true);
		line.setHasPoints(true);
		line.setPointRadius(4);
		lines.add(line);
		lineData = new LineChartData(lines);
		Axis axisX = new Axis().setHasLines(true);
		Axis axisY = new Axis().setHasLines(true);
		axisX.setValues(mAxisXValues);
		lineData.setAxisXBottom(axisX);
		lineData.setAxisYLeft(axisY);
		lineData.setValueLabelsTextColor(Color.BLACK);
		lineData.setValueLabelBackgroundEnabled(false);
		lineData.setBaseValue(Float.NEGATIVE_INFINITY);
		// lineChart is null only when the layout has no view with this id; in that case the chart
		// data is built but not shown.
		if (lineChart != null) {
			lineChart.setLineChartData(lineData);
		}else {
			Log.i("tag","lineChart 为空");
		}
	}
	/**
	 * Builds a fixed list of ten detail rows that share the same address style, amount and
	 * balance. Only the fifth row has a trade type, set to refill.
	 */
	private ArrayList<YKTBillDetailCsvInfo> getBillData(){
		ArrayList<YKTBillDetailCsvInfo> data = new ArrayList<YKTBillDetailCsvInfo>();
		YKTBillDetailCsvInfo info = new YKTBillDetailCsvInfo();
		info.setAddress("食堂1楼");
		info.setAmount("5");
		info.setCur_balance("120");
		info.setTrade_time("2017-09-26");

		data.add(info);

		YKTBillDetailCsvInfo info1 = new YKTBillDetailCsvInfo();
		info1.setAddress("食堂2楼");
		info1.setAmount("5");
		info1.setCur_balance("120");
		info1.setTrade_time("2017-09-25");

		data.add(info1);

		YKTBillDetailCsvInfo info2 = new YKTBillDetailCsvInfo();
		info2.setAddress("食堂3楼");
		info2.setAmount("5");
		info2.setCur_balance("120");
		info2.setTrade_time("2017-09-24");
		data.add(info2);

		YKTBillDetailCsvInfo info3 = new YKTBillDetailCsvInfo();
		info3.setAddress("食堂3楼");
		info3.setAmount("5");
		info3.setCur_balance("120");
		info3.setTrade_time("2017-09-24");
		data.add(info3);

		YKTBillDetailCsvInfo info4 = new YKTBillDetailCsvInfo();
		info4.setAddress("食堂3楼");
		info4.setAmount("5");
		info4.setTrade_type("refill");
		info4.setCur_balance("120");
		info4.setTrade_time("2017-09-24");

		data.add(info4);

		YKTBillDetailCsvInfo info5 = new YKTBillDetailCsvInfo();
		info5.setAddress("食堂3楼");
		info5.setAmount("5");
		info5.setCur_balance("120");
		info5.setTrade_time("2017-09-24");
		data.add(info5);

		YKTBillDetailCsvInfo info6 = new YKTBillDetailCsvInfo();
		info6.setAddress("食堂3楼");
		info6.setAmount("5");
		info6.setCur_balance("120");
		info6.setTrade_time("2017-09-23");
		data.add(info6);

		YKTBillDetailCsvInfo info7 = new YKTBillDetailCsvInfo();
		info7.setAddress("食堂3楼");
		info7.setAmount("5");
		info7.setCur_balance("120");
		info7.setTrade_time("2017-09-23");
		data.add(info7);

		YKTBillDetailCsvInfo info8 = new YKTBillDetailCsvInfo();
		info8.setAddress("食堂3楼");
		info8.setAmount("5");
		info8.setCur_balance("120");
		info8.setTrade_time("2017-09-23");
		data.add(info8);

		YKTBillDetailCsvInfo info9 = new YKTBillDetailCsvInfo();
		info9.setAddress("食堂3楼");
		info9.setAmount("5");
		info9.setCur_balance("120");
		info9.setTrade_time("2017-09-22");
		data.add(info9);
		return data;
	}

	/**
	 * Builds fixed trend rows of amount and day label, in the shape loadLineGraphData reads.
	 */
	private ArrayList<YKTBillTrendCsvInfo> getTrendData(){
		ArrayList<YKTBillTrendCsvInfo> data = new ArrayList<YKTBillTrendCsvInfo>();
		YKTBillTrendCsvInfo info =new YKTBillTrendCsvInfo();
		info.setAmount("9");
		info.setDate("26");
		data.add(info);
		YKTBillTrendCsvInfo info1 =new YKTBillTrendCsvInfo();
		info1.setAmount("12");
		info1.setDate("25");
		data.add(info1);
		YKTBillTrendCsvInfo info2 =new YKTBillTrendCsvInfo();
		info2.setAmount("10");
		info2.setDate("24");
		data.add(info2);
		YKTBillTrendCsvInfo info3 =new YKTBillTrendCsvInfo();
		info3.setAmount("6");
		info3.setDate("23");
		data.add(info3);

		YKTBillTrendCsvInfo info4 =new YKTBillTrendCsvInfo();
		info4.setAmount("6");
		info4.setDate("23");
		data.add(info3);

		YKTBillTrendCsvInfo info5 =new YKTBillTrendCsvInfo();
		info5.setAmount("6");
		info5.setDate("23");
		data.add(info5);
		return data;
	}
	/**
	 * Marks each row Y when its first 10 trade-time characters differ from the previous row's, and
	 * N otherwise; the first row is always Y. Day prefixes A, A, B, A give Y, N, Y, Y, because
	 * only adjacent rows are compared. The returned list holds the same objects in the same order,
	 * so the marks also stay on the input rows. A trade time shorter than 10 characters throws
	 * StringIndexOutOfBoundsException.
	 */
	private ArrayList<YKTBillDetailCsvInfo> getRealData(ArrayList<YKTBillDetailCsvInfo> list){
		ArrayList<YKTBillDetailCsvInfo> data = new ArrayList<YKTBillDetailCsvInfo>();
		String last = "";
		for (int i =0;i<list.size();i++){
			if (i == 0){
				list.get(i).setIs_show("Y");
				last = list.get(i).getTrade_time().substring(0,10);
				data.add(list.get(i));
				Tools.printLog("i："+i+"显示Y");
			}else {
				if (list.get(i).getTrade_time().substring(0,10).equals(last)){
					last = list.get(i).getTrade_time().substring(0,10);
					list.get(i).setIs_show("N");
					Tools.printLog("i："+i+"显示N"+"|||"+list.get(i).getTrade_time() + "|||"+last);
				}else {
					last = list.get(i).getTrade_time().substring(0,10);
					list.get(i).setIs_show("Y");
					Tools.printLog("i："+i+"显示Y"+"|||"+list.get(i).getTrade_time() + "|||"+last);
				}
				data.add(list.get(i));
			}
		}
		return data;
	}

	private class Myadapter extends BaseAdapter {

		private ArrayList<YKTBillDetailCsvInfo> list;
		private LayoutInflater inflater;
		DisplayImageOptions options;
		public Myadapter(ArrayList<YKTBillDetailCsvInfo> list) {
			this.list = list;
			inflater = LayoutInflater.from(context);
			// These options apply only to row icons: a loading animation, memory and disk caching,
			// RGB_565 bitmaps and a 100 ms delay. The header avatar further down uses
			// ImageLoader's default options.
			options=new DisplayImageOptions.Builder()
					.showImageOnLoading(R.anim.small_load_anim)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.delayBeforeLoading(100)
					.build();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Inflates the row layout and looks up its child views once per new view, caching them
			// in the tag. Recycled views then skip those lookups.
			if (convertView == null){
				convertView = inflater.inflate(R.layout.ykt_activity_list_item,null);
				vh = new ViewHolder();
				vh.layout_show_day = (LinearLayout)convertView.findViewById(R.id.layout_show_date);
				vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				vh.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
				vh.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
				vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				vh.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
				vh.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
				vh.tv_cur_balance = (TextView) convertView.findViewById(R.id.tv_cur_balance);
				convertView.setTag(vh);
			}else {
				vh = (ViewHolder)convertView.getTag();
			}

			// Characters 0 to 9 of the trade time go to the day line, with a trailing space added.
			// The remainder, trimmed, goes to the time line.
			vh.tv_day.setText(list.get(position).getTrade_time().substring(0,10) + " ");
			vh.tv_time.setText(list.get(position).getTrade_time().substring(10,list.get(position).getTrade_time().length()).trim());
			vh.tv_address.setText(list.get(position).getAddress());
			vh.tv_amount.setText(list.get(position).getAmount());
			vh.tv_cur_balance.setText(list.get(position).getCur_balance());
			// An empty icon string shows the built-in drawable; any other value is loaded as an
			// image URI.
			if (list.get(position).getIcon().equals("")){
				vh.iv_icon.setImageDrawable(getResources().getDrawable(R.drawable.ykt_icon_hamburger));
			}else {
				ImageLoader.getInstance().displayImage(list.get(position).getIcon(), vh.iv_icon, options);
			}


			// Only the trade type refill gets the recharge icon; every other type shows the pay
			// icon.
			if (list.get(position).getTrade_type().equals("refill")){
				vh.iv_type.setImageDrawable(getResources().getDrawable(R.drawable.ykt_icon_recharge));
			}else {
				vh.iv_type.setImageDrawable(getResources().getDrawable(R.drawable.ykt_icon_pay));
			}
			// Both branches set visibility because row views are recycled, and a view previously
			// shown with its header visible must hide it again. As a result, each run of same-day
			// rows shows one date header.
			if (list.get(position).is_show.equals("Y")){
				vh.layout_show_day.setVisibility(View.VISIBLE);
			}else {
				vh.layout_show_day.setVisibility(View.GONE);
			}
			return convertView;
		}
		private class ViewHolder{
			ImageView iv_icon,iv_type;
			TextView tv_day,tv_time,tv_address,tv_amount,tv_cur_balance;
			LinearLayout layout_show_day;
		}
	}

	private class LoadDataTask extends AppUIShowTaskForWork{
		public LoadDataTask(Activity activity, UIShowRequest request) {
			super(activity, request);
		}
		@Override
		protected List<?> readDataInfoCsv(String infoFilePath, int index) {
			List<?> dataList=null;
			// File 0 is read as trend rows and file 1 as detail rows; any other index gives null.
			// loadDataInfo expects results under these same keys.
			switch(index){
				case 0:
					dataList=AppCSVFileReader.readYKTBillTrendCsvInfo(infoFilePath);
					break;
				case 1:
					dataList=AppCSVFileReader.readYKTBillDetailCsvInfo(infoFilePath);
					break;
			}
			return dataList;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void loadDataInfo(Map<Integer, List<?>> dataMap) {
			// All three lists are cleared first, so a refresh replaces the rows instead of
			// appending to them. A null dataMap leaves them empty, and loadDataContent then shows
			// an empty list.
			listData.clear();
			trendData.clear();
			realListData.clear();
			if (dataMap != null){
				// When dataMap is not null, both keys must be present, because a missing key gives
				// null and the for-each loop throws NullPointerException.
				for (YKTBillTrendCsvInfo info :(ArrayList<YKTBillTrendCsvInfo>)dataMap.get(0)){
					trendData.add(info);
				}
				for (YKTBillDetailCsvInfo info :(ArrayList<YKTBillDetailCsvInfo>)dataMap.get(1)){
					realListData.add(info);
				}
			}
			Tools.printLog("折线图:" + trendData.size() + "消费列表:" + listData.size());
			loadDataContent();
		}


		@Override
		public void loadTemplateAttrInfo(TemplateAttrCsvInfo info) {
			// The key is compared with fixed header labels, and the matching view is filled. The
			// name, card number, balance and last-query-time fields get a label prefix, and the
			// balance also gets a currency suffix. Unmatched keys are ignored, and the avatar
			// value is loaded as an image URI.
			if (info.getKey().equals("标题")){
				tv_title.setText(info.getValue());
			}
			if (info.getKey().equals("学校名称")){
				tv_school.setText(info.getValue());
			}
			if (info.getKey().equals("姓名")){
				tv_user_name.setText("姓名: "+ info.getValue());
			}
			if (info.getKey().equals("卡号")){
				tv_card_number.setText("卡号: "+ info.getValue());
			}
			if (info.getKey().equals("余额")){
				tv_balance.setText("余额: "+ info.getValue()+ "元");
			}
			if (info.getKey().equals("最近查询数据")){
				tv_last_time.setText("最近查询时间: "+ info.getValue());
			}
			if (info.getKey().equals("头像")){
				ImageLoader.getInstance().displayImage(info.getValue(), iv_icon);
			}
		}
	}

}
