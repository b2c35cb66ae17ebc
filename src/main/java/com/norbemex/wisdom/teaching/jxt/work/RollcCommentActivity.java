/*
 * Shows one attendance record's figures and its list of comments and praises, and lets the user
 * praise the record, post a comment or delete a comment. onCreate reads the figures and the
 * request data from the launching intent, then a LoadDataTask fetches the list. The result is
 * split into comments, which MyAdapter renders, and praises, whose avatars fill a row of six image
 * slots. Template attributes from the same load decide whether the praise button and comment box
 * appear, and supply the two uids that later praise and comment requests carry. The praise,
 * comment and delete tasks each post an XML request, follow at most one redirect, and on success
 * call reload, which runs the same list request again.
 */
package com.norbemex.wisdom.teaching.jxt.work;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norbemex.wisdom.teaching.campaign.article.Tools;
import com.norbemex.wisdom.teaching.message.info.RollcCommentCsvInfo;
import com.norbemex.wisdom.teaching.message.info.TemplateAttrCsvInfo;
import com.norbemex.wisdom.teaching.message.request.RollcCommentAddRequest;
import com.norbemex.wisdom.teaching.message.request.RollcCommentDeleteRequest;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;
import com.norbemex.wisdom.teaching.message.response.BaseResponse;
import com.norbemex.wisdom.teaching.score.NorbemexActivity;
import com.norbemex.wisdom.teaching.score.tools.AppCSVFileReader;
import com.norbemex.wisdom.teaching.util.DialogUtil;
import com.norbemex.wisdom.teaching.util.NetworkUtil;
import com.norbemex.wisdom.teaching.util.XMLHandlerUtil;
import com.norbemex.xuri.wisdom.teaching.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handles its own button clicks through onClick; the pd and dialog fields are shared, so they
 * always refer to whichever task or row set them last.
 */
public class RollcCommentActivity extends NorbemexActivity implements
		OnClickListener {

	/**
	 * Every row from the latest load, in server order; it is cleared and refilled on each load
	 * before being split into dataComment and dataPraise.
	 */
	private ArrayList<RollcCommentCsvInfo> dataList = new ArrayList<RollcCommentCsvInfo>();
	/**
	 * This is the same list object MyAdapter holds, so it has to be cleared and refilled in place,
	 * never reassigned, or the list view would keep drawing the old list.
	 */
	private ArrayList<RollcCommentCsvInfo> dataComment = new ArrayList<RollcCommentCsvInfo>();
	/**
	 * Rows whose type is anything other than comment; only the first six of them feed the avatar
	 * slots.
	 */
	private ArrayList<RollcCommentCsvInfo> dataPraise = new ArrayList<RollcCommentCsvInfo>();
	/**
	 * Filled once by initRequest and reused unchanged by every reload, so each refresh asks for
	 * exactly the same list.
	 */
	private UIShowRequest request = new UIShowRequest();
	private LoadDataTask loadDataTask;
	private ListView listView;
	private MyAdapter adapter;
	private ImageButton btnBack, btnSend;
	private TextView tv_date, tv_late, tv_miss, tv_equit, tv_praise,tv_noComment;
	private ImageView btn_prias,img_comment;
	private LinearLayout llPraise,layoutSendComent;
	// 布局中的图片
	private ImageView img1, img2, img3, img4, img5, img6;

	/**
	 * Display values copied from the intent extras in initView and shown once; later loads do not
	 * change them.
	 */
	private String date = "", late = "", miss = "", equit = "", praise = "",img = "";
	// 弹出的框框
	private DialogUtil.ConfirmDialog dialog;

	// 控件
	private EditText edit_content;

	/**
	 * cmd and parameter come from the intent; the two uids keep their initial values until
	 * template attributes with those keys arrive from a load, and praise and comment requests send
	 * whatever they hold at that moment.
	 */
	private String cmd = "", action = "", parameter = "",kq_detail_uid = "",kq_statis_uid = "";
	/**
	 * Progress dialog of the running praise, comment or delete task; each task's onPreExecute
	 * replaces it.
	 */
	private ProgressDialog pd;
	private RollcCommentDeleteRequest deleteRequest;
	private RollcCommentAddRequest addCommentRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_new_comment);
		// Order matters: initView reads cmd and parameter from the intent, initRequest copies them
		// into request, and only then does initContent start the load.
		initView();
		initRequest();
		initContent();
	}

	private void initView() {
		// ImageView-评论图片
		img_comment = (ImageView) findViewById(R.id.work_comment_img);
		//评论布局
		layoutSendComent = (LinearLayout)findViewById(R.id.layout_comment);
		// EditText-编辑内容框
		edit_content = (EditText) findViewById(R.id.txt_edit_content);
		// ImageView-点赞
		btn_prias = (ImageView) findViewById(R.id.btn_prias);
		btn_prias.setOnClickListener(this);
		// ImageButton-返回按钮
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		// ImageButton-发布评论按钮
		btnSend = (ImageButton) findViewById(R.id.btnSend);
		btnSend.setOnClickListener(this);
		// TextView--日期
		tv_date = (TextView) findViewById(R.id.tv_date);
		// TextView--迟到
		tv_late = (TextView) findViewById(R.id.tv_late);
		// TextView--缺勤
		tv_miss = (TextView) findViewById(R.id.tv_miss);
		// TextView--请假
		tv_equit = (TextView) findViewById(R.id.tv_equit);
		// TextView--点赞个数
		tv_praise = (TextView) findViewById(R.id.tv_prise_num);

		img1 = (ImageView) findViewById(R.id.work_comment_icon1);
		img2 = (ImageView) findViewById(R.id.work_comment_icon2);
		img3 = (ImageView) findViewById(R.id.work_comment_icon3);
		img4 = (ImageView) findViewById(R.id.work_comment_icon4);
		img5 = (ImageView) findViewById(R.id.work_comment_icon5);
		img6 = (ImageView) findViewById(R.id.work_comment_icon6);

		// 点赞的布局
		llPraise = (LinearLayout) findViewById(R.id.ll_praise);
		//没有评论-文字提示
		tv_noComment = (TextView)findViewById(R.id.commnent_null);
		// listview-评论区
		listView = (ListView) findViewById(R.id.comment_listView);
		// The adapter is bound to dataComment itself, so later loads refresh it with
		// notifyDataSetChanged on that same list.
		adapter = new MyAdapter(dataComment);
		listView.setAdapter(adapter);

		date = getIntent().getStringExtra("date");
		late = getIntent().getStringExtra("late");
		miss = getIntent().getStringExtra("miss");
		equit = getIntent().getStringExtra("equit");
		praise = getIntent().getStringExtra("praise");

		cmd = getIntent().getStringExtra("cmd");
		action = getIntent().getStringExtra("action");
		parameter = getIntent().getStringExtra("parameter");
		img = getIntent().getStringExtra("img");

		tv_date.setText(date);

		// An empty count shows as 0人; any other value gets the 人 suffix, so a late value of 2
		// becomes 2人. The same rule applies to miss and equit below.
		if (late.equals(""))
			tv_late.setText("0人");
		else
			tv_late.setText(late + "人");
		if (miss.equals(""))
			tv_miss.setText("0人");
		else
			tv_miss.setText(miss + "人");
		if (equit.equals(""))
			tv_equit.setText("0人");
		else
			tv_equit.setText(equit + "人");

		// The praise count is shown as bare digits because SendPraiseTask parses this text as an
		// integer to add one after a successful praise.
		if (praise.equals(""))
			tv_praise.setText("0");
		else
			tv_praise.setText(praise);
		//评论图片
		if(!"".equals(img)){
			// Only a non-empty image address is handed to ImageLoader; otherwise the view keeps
			// what the layout gives it.
			ImageLoader.getInstance().displayImage(img, img_comment);
		}
	}

	private void initRequest() {
		request.setCommand(cmd);
		// The action is always the comment and praise list action, whatever cmd and parameter the
		// intent supplied.
		request.setAction("atten_comment_prise_list");
		request.setParameter(parameter);
	}

	private void initContent() {
		// A new task object for each load, since an AsyncTask instance can be executed only once;
		// reload does the same.
		loadDataTask = new LoadDataTask(this, request);
		loadDataTask.execute();
	}

	private void loadPraiseIcon() {
		
		// At most six avatars are shown, taken in list order. With zero praises the whole praise
		// row is hidden instead; a reload after a praise shows it again.
		llPraise.setVisibility(View.VISIBLE);
		// Each branch fills the first n slots from the first n entries. For example, with 8
		// praises the last branch loads entries 0 to 5 into img1 to img6, and entries 6 and 7 get
		// no avatar.
		if(dataPraise.size()==1){
			//1个点赞
			ImageLoader.getInstance().displayImage(dataPraise.get(0).getUser_head_icon(), img1);
			img1.setVisibility(View.VISIBLE);
		}else if(dataPraise.size()==2){
			//2个点赞
			ImageLoader.getInstance().displayImage(dataPraise.get(0).getUser_head_icon(), img1);
			ImageLoader.getInstance().displayImage(dataPraise.get(1).getUser_head_icon(), img2);
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
		}else if(dataPraise.size()==3){
			//3个点赞
			ImageLoader.getInstance().displayImage(dataPraise.get(0).getUser_head_icon(), img1);
			ImageLoader.getInstance().displayImage(dataPraise.get(1).getUser_head_icon(), img2);
			ImageLoader.getInstance().displayImage(dataPraise.get(2).getUser_head_icon(), img3);
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
		}else if(dataPraise.size()==4){
			//4个点赞
			ImageLoader.getInstance().displayImage(dataPraise.get(0).getUser_head_icon(), img1);
			ImageLoader.getInstance().displayImage(dataPraise.get(1).getUser_head_icon(), img2);
			ImageLoader.getInstance().displayImage(dataPraise.get(2).getUser_head_icon(), img3);
			ImageLoader.getInstance().displayImage(dataPraise.get(3).getUser_head_icon(), img4);
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			img4.setVisibility(View.VISIBLE);
		}else if(dataPraise.size()==5){
			//5个点赞
			ImageLoader.getInstance().displayImage(dataPraise.get(0).getUser_head_icon(), img1);
			ImageLoader.getInstance().displayImage(dataPraise.get(1).getUser_head_icon(), img2);
			ImageLoader.getInstance().displayImage(dataPraise.get(2).getUser_head_icon(), img3);
			ImageLoader.getInstance().displayImage(dataPraise.get(3).getUser_head_icon(), img4);
			ImageLoader.getInstance().displayImage(dataPraise.get(4).getUser_head_icon(), img5);
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			img4.setVisibility(View.VISIBLE);
			img5.setVisibility(View.VISIBLE);
		}else if(dataPraise.size()>=6){
			//6个及以上点赞
			ImageLoader.getInstance().displayImage(dataPraise.get(0).getUser_head_icon(), img1);
			ImageLoader.getInstance().displayImage(dataPraise.get(1).getUser_head_icon(), img2);
			ImageLoader.getInstance().displayImage(dataPraise.get(2).getUser_head_icon(), img3);
			ImageLoader.getInstance().displayImage(dataPraise.get(3).getUser_head_icon(), img4);
			ImageLoader.getInstance().displayImage(dataPraise.get(4).getUser_head_icon(), img5);
			ImageLoader.getInstance().displayImage(dataPraise.get(5).getUser_head_icon(), img6);
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			img4.setVisibility(View.VISIBLE);
			img5.setVisibility(View.VISIBLE);
			img6.setVisibility(View.VISIBLE);
		}else{
			
			// Reached only when dataPraise is empty.
			llPraise.setVisibility(View.GONE);
		}
		// This also switches between the comment list and the no-comment text, so it must run
		// after dataComment has been refilled.
		if(dataComment.size()==0){
			listView.setVisibility(View.GONE);
			tv_noComment.setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.VISIBLE);
			tv_noComment.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; the three ids handled are the ones registered with
		// this listener in initView.
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		// 点赞
		case R.id.btn_prias:
			// A fresh task for each tap. It sends whatever uids the fields hold when it runs.
			SendPraiseTask praiseTask = new SendPraiseTask();
			praiseTask.execute();
			break;
		// 提交评论
		case R.id.btnSend:
			// Only completely empty text is rejected with a toast; any other text, including
			// whitespace alone, starts a post.
			if ("".equals(edit_content.getText().toString())) {
				Tools.showToast("亲，你还没有评论哟!");
			} else {
				SendCommentTask sendCommentTask = new SendCommentTask();
				sendCommentTask.execute();
			}
			break;
		}
	}

	// 刷新listView
	public void reload() {
		// Runs the same request again; the result replaces all three lists and redraws the comment
		// list, the avatars and the no-comment text.
		loadDataTask = new LoadDataTask(this, request);
		loadDataTask.execute();
	}

	// 读取数据
	private class LoadDataTask extends AppUIShowTaskForWork {

		public LoadDataTask(Activity activity, UIShowRequest request) {
			super(activity, request);
		}

		@Override
		protected List<?> readDataInfoCsv(String pathName, int dataId) {
			Tools.printLog(pathName);
			// Parses the file at pathName as comment rows; dataId is not used here.
			return AppCSVFileReader.readRollcCommentCsv(pathName);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void loadDataInfo(Map<Integer, List<?>> result) {
			// Cleared before the null check, so a null result leaves every list empty, which hides
			// the praise row and shows the no-comment text.
			dataList.clear();
			if (result != null) {
				// Only the list stored under key 0 is read, and it is cast to comment rows.
				for (RollcCommentCsvInfo o : (ArrayList<RollcCommentCsvInfo>) result
						.get(0)) {
					dataList.add(o);
				}
			}
			//处理评论集
			Tools.printLog("总列表Size:" + dataList.size());
			dataComment.clear();
			dataPraise.clear();
			// Rows whose type is exactly comment go to the comment list; every other type goes to
			// the praise list. For example, types comment, praise, comment give two comments and
			// one praise.
			for (int i = 0; i < dataList.size(); i++) {
				if(dataList.get(i).getComment_type().equals("comment")){
					//评论列表
					dataComment.add(dataList.get(i));
				}else{
					//点赞列表
					dataPraise.add(dataList.get(i));
				}
			}
			Tools.printLog("评论Size:" + dataComment.size()+"||点赞Size:" + dataPraise.size());
			
			// Must come after dataComment is refilled, because the adapter reads that list
			// directly.
			adapter.notifyDataSetChanged();
			//刷新数据的同时刷新点赞的头像
			loadPraiseIcon();
		}

		@Override
		public void loadTemplateAttrInfo(TemplateAttrCsvInfo templateAttrInfo) {

			if (templateAttrInfo.getKey().equals("标题")) {
				Tools.printLog("标题:" + templateAttrInfo.getValue());
			}
			//根据能否点赞字段进行点赞按钮的显示和隐藏
			if (templateAttrInfo.getKey().equals("能否点赞")) {
				Tools.printLog("能否能点赞:" + templateAttrInfo.getValue());
				// Y shows the button; any other value makes it INVISIBLE, which keeps its space in
				// the layout, whereas the comment box below is removed with GONE.
				if("Y".equals(templateAttrInfo.getValue())){
					btn_prias.setVisibility(View.VISIBLE);
				}else{
					btn_prias.setVisibility(View.INVISIBLE);
				}
			}
			//能否评论
			if (templateAttrInfo.getKey().equals("能否评论")) {
				Tools.printLog("能否能评论:" + templateAttrInfo.getValue());
				if("Y".equals(templateAttrInfo.getValue())){
					layoutSendComent.setVisibility(View.VISIBLE);
				}else{
					layoutSendComent.setVisibility(View.GONE);
				}
			}
			
			//kq_detail_uid
			if (templateAttrInfo.getKey().equals("kq_detail_uid")) {
				// Kept for SendPraiseTask and SendCommentTask, which send this uid with their
				// requests; DeleteCommentTask uses the row's own uids instead.
				kq_detail_uid = templateAttrInfo.getValue();
				Tools.printLog("Attr中:kq_detail_uid" + templateAttrInfo.getValue());
			}
			//kq_statis_uid
			if (templateAttrInfo.getKey().equals("kq_statis_uid")) {
				kq_statis_uid = templateAttrInfo.getValue();
				Tools.printLog("Attr中:kq_statis_uid" + templateAttrInfo.getValue());
			}

		}
	}

	// 显示listView
	private class MyAdapter extends BaseAdapter {

		/**
		 * The same list object as dataComment, shared with the activity.
		 */
		private ArrayList<RollcCommentCsvInfo> data;
		private LayoutInflater inflater;

		public MyAdapter(ArrayList<RollcCommentCsvInfo> data) {
			this.data = data;
			inflater = LayoutInflater.from(context);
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
			// The row position doubles as the id, so ids follow positions and are not tied to a
			// comment across reloads.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh;
			// A row is inflated only when no recycled view is passed in; its child views are
			// looked up once and cached in a ViewHolder stored as the view's tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.work_new_comment_listview_item, null);
				vh = new ViewHolder();
				vh.userName = (TextView) convertView
						.findViewById(R.id.work_comment_userName);
				vh.time = (TextView) convertView
						.findViewById(R.id.work_comment_time);
				vh.content = (TextView) convertView
						.findViewById(R.id.work_comment_content);
				vh.btnDelete = (TextView) convertView
						.findViewById(R.id.work_btn_detele);
				vh.icon = (ImageView) convertView
						.findViewById(R.id.work_comment_listview_icon);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.userName.setText(data.get(position).getUser_name());
			vh.time.setText(data.get(position).getComment_time());
			vh.content.setText(data.get(position).getComment_text());
			//删除按钮显示控制
			if("Y".equals(data.get(position).getCan_be_del())){
				vh.btnDelete.setVisibility(View.VISIBLE);
			}else{
				vh.btnDelete.setVisibility(View.GONE);
			}
			//删除按钮
			vh.btnDelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 初始化对话框 
					dialog = new DialogUtil.ConfirmDialog(context);
					dialog.setTitle("温馨提示");
					dialog.setMessage("确定删除该条评论吗？");
					dialog.setOkClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The row is looked up when OK is pressed, so the task gets the
							// comment at that position in the list as it stands then.
							DeleteCommentTask deletecommentTask = new DeleteCommentTask(data.get(position));
							deletecommentTask.execute();
							dialog.dismiss();
						}
					});
					dialog.setCancelClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});
			
			// An empty icon URL falls back to the default head drawable set as background, with the
			// image a recycled row still shows or loads cleared; any other value is loaded through
			// ImageLoader.
			if("".equals(data.get(position).getUser_head_icon())){
				vh.icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_head_icon));
				ImageLoader.getInstance().cancelDisplayTask(vh.icon);
				vh.icon.setImageDrawable(null);
			}else{
				ImageLoader.getInstance().displayImage(data.get(position).getUser_head_icon(),vh.icon);
			}
			return convertView;
		}
	}

	/**
	 * Holds one row's child views so that getView finds them only once for each inflated row.
	 */
	public class ViewHolder {
		// 姓名
		public TextView userName;
		// 时间
		public TextView time;
		// 内容
		public TextView content;
		// 删除按钮
		public TextView btnDelete;
		//图标
		public ImageView icon;
	}

	// 点赞
	private class SendPraiseTask extends
			AsyncTask<ArrayList<String>, Object, BaseResponse> {

		@Override
		protected void onPreExecute() {
			// Indeterminate and not cancelable, so it stays on screen until onPostExecute
			// dismisses it.
			pd = ProgressDialog.show(RollcCommentActivity.this, null,
					"正在点赞中.....", true, false);
		}

		@Override
		protected BaseResponse doInBackground(ArrayList<String>... param) {

			// A praise uses the same create command as a comment and is told apart only by its
			// comment type and empty text.
			addCommentRequest = new RollcCommentAddRequest();
			// 获取数据 
			addCommentRequest.setCmd("atten_comment_create");
			addCommentRequest.setTransCode("atten_comment_create");
			// The service address is looked up by trans code.
			String strServiceUrl = NetworkUtil.getServiceUrl(
					RollcCommentActivity.this,
					addCommentRequest.getTransCode(), "");
			//赋值
			addCommentRequest.setKq_detail_uid(kq_detail_uid);
			addCommentRequest.setKq_statis_uid(kq_statis_uid);
			addCommentRequest.setComment_type("praise");
			addCommentRequest.setComment_context("");

			String strResult = NetworkUtil.getPostResponse(
					RollcCommentActivity.this, strServiceUrl,
					addCommentRequest.toXMLString(RollcCommentActivity.this));
			BaseResponse info = XMLHandlerUtil.getBaseResponse(strResult);
			// A non-empty redirect in the first reply is stored as the service address for this
			// trans code, and the same request is posted there once; a redirect in the second
			// reply is not followed.
			if (info != null && !info.getRedirectUrl().equals("")) {
				strServiceUrl = info.getRedirectUrl();
				NetworkUtil.setServiceUrl(context,
						addCommentRequest.getTransCode(), "",
						strServiceUrl);
				strResult = NetworkUtil
						.getPostResponse(
								context,
								strServiceUrl,
								addCommentRequest
										.toXMLString(context));
			}

			// Parses the last reply again; null means it could not be parsed, which onPostExecute
			// reports as a failure.
			return XMLHandlerUtil.getBaseResponse(strResult);
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			// A cancelled task leaves the progress dialog and the views untouched.
			if (!isCancelled()) {
				pd.dismiss();
				pd = null;
				if (result != null) {
					// An empty error code means success; otherwise the server's error string is
					// shown.
					if (result.getErrorCode().equals("")) {
						Toast.makeText(RollcCommentActivity.this, "点赞成功",
								Toast.LENGTH_SHORT).show();
						// Adds one to the displayed count at once, so 3 becomes 4; the reload that
						// follows refreshes the lists and avatars but never rewrites this number.
						tv_praise.setText((Integer.parseInt(tv_praise.getText().toString())+1)+"");
						
						reload();
					} else {
						Toast.makeText(RollcCommentActivity.this,
								result.getErrorString(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(RollcCommentActivity.this, "点赞失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	// 添加评论
	private class SendCommentTask extends
			AsyncTask<ArrayList<String>, Object, BaseResponse> {

		@Override
		protected void onPreExecute() {
			// Same blocking dialog as for a praise, here shown while a comment is posted.
			pd = ProgressDialog.show(RollcCommentActivity.this, null,
					"正在发布中.....", true, false);
		}

		@Override
		protected BaseResponse doInBackground(ArrayList<String>... param) {

			addCommentRequest = new RollcCommentAddRequest();
			// 获取数据 
			addCommentRequest.setCmd("atten_comment_create");
			addCommentRequest.setTransCode("atten_comment_create");
			String strServiceUrl = NetworkUtil.getServiceUrl(
					RollcCommentActivity.this,
					addCommentRequest.getTransCode(), "");
			//赋值
			addCommentRequest.setKq_detail_uid(kq_detail_uid);
			addCommentRequest.setKq_statis_uid(kq_statis_uid);
			addCommentRequest.setComment_type("comment");
			// The comment text is read from the edit box when the request is built.
			addCommentRequest.setComment_context(edit_content.getText().toString());

			String strResult = NetworkUtil.getPostResponse(
					RollcCommentActivity.this, strServiceUrl,
					addCommentRequest.toXMLString(RollcCommentActivity.this));
			BaseResponse info = XMLHandlerUtil.getBaseResponse(strResult);
			if (info != null && !info.getRedirectUrl().equals("")) {
				strServiceUrl = info.getRedirectUrl();
				NetworkUtil.setServiceUrl(context,
						addCommentRequest.getTransCode(), "",
						strServiceUrl);
				strResult = NetworkUtil
						.getPostResponse(
								context,
								strServiceUrl,
								addCommentRequest
										.toXMLString(context));
			}

			// Same redirect handling as the praise task: at most one extra post, and the last
			// reply is the one parsed.
			return XMLHandlerUtil.getBaseResponse(strResult);
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			if (!isCancelled()) {
				pd.dismiss();
				pd = null;
				if (result != null) {
					// A non-empty pop message is shown first, so one reply can produce two toasts:
					// that message, then the success or error text.
					if(!result.getPopMsg().equals("")){
						Toast.makeText(RollcCommentActivity.this, result.getPopMsg(),
								Toast.LENGTH_SHORT).show();
					}
					if (result.getErrorCode().equals("")) {
						Toast.makeText(RollcCommentActivity.this, "发布成功",
								Toast.LENGTH_SHORT).show();
						// The box is cleared only after a successful post, so text typed before a
						// failed one is kept.
						edit_content.setText("");
						reload();
					} else {
						Toast.makeText(RollcCommentActivity.this,
								result.getErrorString(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(RollcCommentActivity.this, "发布失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	// 删除评论
	private class DeleteCommentTask extends
			AsyncTask<ArrayList<String>, Object, BaseResponse> {
		// The comment of the row whose delete button was pressed.
		private final RollcCommentCsvInfo comment;

		DeleteCommentTask(RollcCommentCsvInfo comment) {
			this.comment = comment;
		}

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(RollcCommentActivity.this, null,
					"正在删除中.....", true, false);
		}

		@Override
		protected BaseResponse doInBackground(ArrayList<String>... param) {

			deleteRequest = new RollcCommentDeleteRequest();
			// 获取数据 
			deleteRequest.setCmd("atten_comment_delete");
			deleteRequest.setTransCode("atten_comment_delete");
			String strServiceUrl = NetworkUtil.getServiceUrl(
					RollcCommentActivity.this,
					deleteRequest.getTransCode(), "");
			//赋值
			// The row's own uids name the comment to delete.
			deleteRequest.setKq_detail_uid(comment.getKq_detail_uid());
			deleteRequest.setKq_statis_uid(comment.getKq_statis_uid());
			// The type sent is always comment, matching the only rows that show a delete button,
			// since the adapter lists dataComment alone.
			deleteRequest.setDelete_comment_type("comment");
			String strResult = NetworkUtil.getPostResponse(
					RollcCommentActivity.this, strServiceUrl,
					deleteRequest.toXMLString(RollcCommentActivity.this));
			BaseResponse info = XMLHandlerUtil.getBaseResponse(strResult);
			// Logs the redirect address of the first reply whenever one could be parsed, even when
			// it is empty.
			if (info != null) {
				Tools.printLog("INFO："+info.getRedirectUrl());
			}
			// Same single-redirect rule as the create tasks: the stored address is updated and the
			// delete request is posted once more.
			if (info != null && !info.getRedirectUrl().equals("")) {
				strServiceUrl = info.getRedirectUrl();
				NetworkUtil.setServiceUrl(context,
						deleteRequest.getTransCode(), "",
						strServiceUrl);
				strResult = NetworkUtil
						.getPostResponse(
								context,
								strServiceUrl,
								deleteRequest
										.toXMLString(context));
				Tools.printLog("sResponse："+strResult);
			}

			return XMLHandlerUtil.getBaseResponse(strResult);
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			if (!isCancelled()) {
				pd.dismiss();
				if (result != null) {
					// Success refetches the whole list through reload instead of removing the row
					// locally.
					if (result.getErrorCode().equals("")) {
						Toast.makeText(RollcCommentActivity.this, "删除成功",
								Toast.LENGTH_SHORT).show();
						//刷新列表
						reload();
					} else {
						Toast.makeText(RollcCommentActivity.this,
								result.getErrorString(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(RollcCommentActivity.this, "删除失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
