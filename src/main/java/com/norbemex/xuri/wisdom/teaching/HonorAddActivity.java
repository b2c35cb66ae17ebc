/*
 * Collects an honor's gainer, type, title, star count and an optional photo, and posts them as one
 * submit request. onCreate wires the form from intent extras and then fetches the honor types in
 * the background into honorTypeList, which the drop-down adapter shows. A photo goes from camera
 * or gallery through the system crop into photoFile, is compressed and previewed, and then starts
 * an upload that ends in the same submit request. Both submit paths read the form fields uid,
 * userUid and honortype_uid, post through NetworkUtil and follow at most one redirect.
 */
package com.norbemex.xuri.wisdom.teaching;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norbemex.wisdom.teaching.campaign.article.Tools;
import com.norbemex.wisdom.teaching.jxt.honor.HonorContactsActivity;
import com.norbemex.wisdom.teaching.jxt.work.AppUIShowTaskForWork;
import com.norbemex.wisdom.teaching.message.info.HonorTypeInfo;
import com.norbemex.wisdom.teaching.message.request.HonorAddRequest;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;
import com.norbemex.wisdom.teaching.message.response.BaseResponse;
import com.norbemex.wisdom.teaching.message.response.UploadResultResponse;
import com.norbemex.wisdom.teaching.score.NorbemexActivity;
import com.norbemex.wisdom.teaching.score.tools.AppCSVFileReader;
import com.norbemex.wisdom.teaching.score.view.PoPBL01Window;
import com.norbemex.wisdom.teaching.tool.ImageTools;
import com.norbemex.wisdom.teaching.util.ActivityUtil;
import com.norbemex.wisdom.teaching.util.ConstantUtil;
import com.norbemex.wisdom.teaching.util.DeviceUtil;
import com.norbemex.wisdom.teaching.util.NetworkUtil;
import com.norbemex.wisdom.teaching.util.NorbemexFileUtil;
import com.norbemex.wisdom.teaching.util.XMLHandlerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Form for adding or editing an honor record. Intent extras prefill the fields: "uid" identifies
 * the record and "honor_gainer_uid" the gainer. Saving posts "jxt_honor_submit" in one of two
 * ways. The save button sends it directly. After a new image is cropped, SubmitWithPhotoTask
 * uploads the image first and then sends it. Both close this screen on success.
 */
public class HonorAddActivity extends NorbemexActivity implements View.OnClickListener {
	private RelativeLayout rl_layout;
	private RelativeLayout rl_name;
	private RelativeLayout rl_type;
	private ImageButton btnBack;
	private ImageView iv_image_add;
	private ImageView iv_image_close;
	private RatingBar rb_stars_num;
	private TextView tv_name;
	private TextView tv_type;
	private EditText et_title;
	PoPBL01Window popWindow;
	private ListView listView;
	private ListViewAdapter adapter;
	private Button btnSave;
	private GetHonorTypeTask getHonorTypeTask;
	private UIShowRequest request;
	private HonorAddRequest editRequest;
	private SendTxtTask sendTxtTask;
	private ProgressDialog pd;
	/**
	 * Path of the image being captured or cropped. startCamera and startGallery each choose a new
	 * name, the camera and crop steps write to it, and onActivityResult and SubmitWithPhotoTask
	 * read it back.
	 */
	private File photoFile;
	private SubmitWithPhotoTask submitWithPhotoTask;

	private String name = "";
	private String honortitle = "";
	private String honortype = "";
	private String num = "";
	private String imgurl = "";
	/**
	 * Record id from the "uid" extra, sent as the win record uid by both submit paths.
	 */
	private String uid = "";
	/**
	 * Gainer uid, taken first from the "honor_gainer_uid" extra and replaced when a contact is
	 * picked through request code 3.
	 */
	private String userUid = "";
	/**
	 * Honor type id sent on submit. It starts from the "honortype_id" extra and changes when a row
	 * in the type list is tapped.
	 */
	private String honortype_uid = "";
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. The contacts
	 * picker uses the literal 3, which is distinct from these three.
	 */
	private static final int CAMERA_CODE = 0;
	private static final int GALLERY_CODE = 1;
	private static final int CUT_CODE = 2;

	/**
	 * The adapter holds this same list instance, so GetHonorTypeTask can fill it in place and then
	 * call notifyDataSetChanged.
	 */
	private ArrayList<HonorTypeInfo> honorTypeList = new ArrayList<HonorTypeInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_honor_add);
		// Order matters here. initView creates the adapter over honorTypeList and initRequest
		// builds the request before showTypeInfo starts the task that uses both.
		initView();
		initRequest();
		showTypeInfo();

	}

	private void initView() {
		// Every string extra read here must be present. A missing one is null, and the equals
		// checks below would then throw NullPointerException.
		Intent putIntent = getIntent();
		name = putIntent.getStringExtra("name");
		honortitle = putIntent.getStringExtra("honortitle");
		honortype = putIntent.getStringExtra("honortype");
		honortype_uid = putIntent.getStringExtra("honortype_id");
		num = putIntent.getStringExtra("num");
		imgurl = putIntent.getStringExtra("imgurl");
		uid = putIntent.getStringExtra("uid");
		userUid = putIntent.getStringExtra("honor_gainer_uid");
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		rl_name = (RelativeLayout) findViewById(R.id.win_name_layout);
		rl_name.setOnClickListener(this);
		rl_type = (RelativeLayout) findViewById(R.id.win_style_layout);
		rl_type.setOnClickListener(this);
		iv_image_add = (ImageView) findViewById(R.id.iv_win_image_add);
		iv_image_add.setOnClickListener(this);
		if (!imgurl.equals("")) {
			ImageLoader.getInstance().displayImage(imgurl, iv_image_add);
		}
		iv_image_close = (ImageView) findViewById(R.id.iv_win_image_close);
		iv_image_close.setOnClickListener(this);
		btnSave = (Button) findViewById(R.id.btn_win_save);
		btnSave.setOnClickListener(this);
		btnBack = (ImageButton) this.findViewById(R.id.title_template)
				.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		btnBack.setVisibility(View.VISIBLE);
		tv_name = (TextView) findViewById(R.id.tv_win_name);
		if (!name.equals("")) {
			tv_name.setText(name);
		}
		tv_type = (TextView) findViewById(R.id.tv_win_style);
		if (!honortype.equals("")) {
			tv_type.setText(honortype);
		}
		et_title = (EditText) findViewById(R.id.tv_win_project);
		if (!honortitle.equals("")) {
			et_title.setText(honortitle);
		}
		rb_stars_num = (RatingBar) findViewById(R.id.rb_win_stars);
		if (!num.equals("")) {
			// The "num" extra must be a decimal integer string, or parseInt throws
			// NumberFormatException.
			rb_stars_num.setProgress(Integer.parseInt(num));
		}
		listView = (ListView) findViewById(R.id.listView);
		adapter = new ListViewAdapter(HonorAddActivity.this, honorTypeList);
		listView.setAdapter(adapter);
		// Tapping a type copies its name to the label and its id to honortype_uid, then hides the
		// list again.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				tv_type.setText(honorTypeList.get(position).getHonor_type_name());
				honortype_uid = honorTypeList.get(position).getHonor_type_id();

				listView.setVisibility(View.GONE);

			}
		});
		// Bottom sheet of photo sources. initData adds three rows, and onClickListener sends
		// position 0 to the camera and 1 to the gallery, while any other row, such as the third,
		// only closes the sheet.
		popWindow = new PoPBL01Window(context, R.id.rl_layout,
				R.drawable.pop_bl01_bg, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT) {

			@Override
			public void initData(ArrayList<PoPItemInfo> popList) {

				popList.add(new PoPItemInfo(0,
						Tools.getResString(R.string.score_paper_content_photo_text_1)));
				popList.add(new PoPItemInfo(0,
						Tools.getResString(R.string.score_paper_content_photo_text_2)));
				popList.add(new PoPItemInfo(0,
						Tools.getResString(R.string.score_paper_content_photo_text_3)));
			}

			@Override
			public void onClickListener(View v, int position) {
				switch (position) {
				case 0:
					startCamera();
					break;
				case 1:
					startGallery();
					break;
				default:
					break;
				}

				dismiss();
				super.onClickListener(v, position);
			}

		};
		popWindow.setTitle(Tools
				.getResString(R.string.score_paper_content_photo_text));
		popWindow.setItemWidth(DeviceUtil.getScreenWidth(context));
		popWindow.setAnimationStyle(R.style.pop_bl01_anim_style);
		popWindow.setTitleBGColor(getResources().getColor(R.color.app_red));

	}

	private void startCamera() {
		// The temp directory must exist before the camera can write into it. The file name is the
		// current time in milliseconds plus ".jpg", so each capture gets a new file.
		NorbemexFileUtil.createDir(ConstantUtil.getImageTempSavePath(context),
				false);
		photoFile = new File(ConstantUtil.getImageTempSavePath(context)
				+ System.currentTimeMillis() + ".jpg");
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to photoFile. With return-data false no bitmap comes
		// back in the result, so startCutFromCamera checks that the file exists instead.
		camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		camera.putExtra("outputFormat", "JPEG");
		camera.putExtra("return-data", false);
		startActivityForResult(camera, CAMERA_CODE);
	}

	private void startGallery() {
		NorbemexFileUtil.createDir(ConstantUtil.getImageTempSavePath(context),
				false);
		photoFile = new File(ConstantUtil.getImageTempSavePath(context)
				+ System.currentTimeMillis() + ".jpg");
		// ACTION_PICK on the external images collection lets the user choose an existing image.
		// Its Uri comes back as the result Intent's data, which startCutFromGallery hands to the
		// crop.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("return-data", true);

		startActivityForResult(intent, GALLERY_CODE);
	}

	private void startCutFromCamera() {

		// The file exists only if the camera wrote it. Otherwise a toast asks the user to retry
		// and no crop starts.
		if (photoFile != null && photoFile.exists()) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(Uri.fromFile(photoFile), "image/*");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			intent.putExtra("outputFormat", "JPEG");
			intent.putExtra("crop", "true");
			intent.putExtra("return-data", false);
			startActivityForResult(intent, CUT_CODE);
		} else {
			Tools.showToast("拍照失败，请重新尝试");
		}
	}

	private void startCutFromGallery(Intent data) {

		// A null result Intent carries no picked Uri, so the crop cannot start and a retry toast
		// is shown instead.
		if (data != null) {

			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(data.getData(), "image/*");
			// The crop writes to the photoFile path chosen in startGallery, so the CUT_CODE branch
			// reads photoFile for both camera and gallery.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			intent.putExtra("outputFormat", "JPEG");
			intent.putExtra("crop", "true");
			intent.putExtra("return-data", false);
			startActivityForResult(intent, CUT_CODE);
		} else {
			Tools.showToast("选取图片失败，请重新尝试");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Drives the photo chain: camera or gallery results lead to the crop, and a successful
		// crop leads to the preview and the upload. Any result other than RESULT_OK is ignored and
		// leaves the form as it was.
		if (requestCode == CAMERA_CODE) {
			if (resultCode == RESULT_OK) {
				startCutFromCamera();
			}
		} else if (requestCode == GALLERY_CODE) {
			if (resultCode == RESULT_OK) {
				startCutFromGallery(data);
			}
		} else if (requestCode == CUT_CODE) {
			if (resultCode == RESULT_OK) {
				// Compress before decoding so the preview shows the same file that
				// SubmitWithPhotoTask later copies and uploads.
				ImageTools.compressAndSave(photoFile.getAbsolutePath());

				Bitmap bitmapBase = BitmapFactory.decodeFile(photoFile
						.getAbsolutePath());
				iv_image_add.setImageBitmap(bitmapBase);
				submitWithPhoto();
			}
		}else if(requestCode == 3 && resultCode == RESULT_OK){
			// Result of HonorContactsActivity, started from onClick with code 3. Its "uid" becomes
			// the gainer sent on submit, and its "name" replaces the label.
			userUid = data.getExtras().getString("uid");
			String name = data.getExtras().getString("name");
			tv_name.setText(name);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void submitWithPhoto() {
		
		// A still-running upload is cancelled before a new one starts, so only the newest task
		// acts in onPostExecute.
		if (submitWithPhotoTask != null
				&& submitWithPhotoTask.getStatus() == AsyncTask.Status.RUNNING) {
			submitWithPhotoTask.cancel(true);
		}
		submitWithPhotoTask = new SubmitWithPhotoTask();
		// The argument is a delay in milliseconds, here 1500, that doInBackground sleeps before
		// copying the file.
		submitWithPhotoTask.execute(1500);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.win_name_layout:
			intent = new Intent(this, HonorContactsActivity.class);
			// Passes the current label to the contacts screen. The choice comes back through
			// onActivityResult with the same code 3.
			intent.putExtra("name", tv_name.getText());
			startActivityForResult(intent, 3);
			break;
		case R.id.win_style_layout:

			// Tapping the type row toggles the type list between shown and hidden.
			if (listView.getVisibility() == View.GONE) {

				listView.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.GONE);
			}
			break;
		case R.id.iv_win_image_add:
			popWindow.show(Gravity.BOTTOM);
			break;
		case R.id.iv_win_image_close:
			// Only the preview is reset. photoFile is left as it was.
			iv_image_add.setImageResource(R.drawable.paper_content_image_add);
			break;
		case R.id.btn_win_save:
			// Saving this way sends the form fields without an image name or upload receipt. A new
			// task object is needed each time because an AsyncTask can run only once.
			sendTxtTask = new SendTxtTask();
			sendTxtTask.execute();
			break;
		default:
			break;
		}
	}

	/**
	 * Adapter over the shared honorTypeList. Each row shows only the type name.
	 */
	private class ListViewAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private ArrayList<HonorTypeInfo> data;

		public ListViewAdapter(Context context, ArrayList<HonorTypeInfo> data) {
			this.data = data;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return this.data.size();
		}

		@Override
		public Object getItem(int position) {
			return this.data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the item click handler goes by position, not by id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and convertView is not reused.
			View view = inflater.inflate(
					R.layout.honor_add_list_view_style_item, null);
			TextView textView = (TextView) view
					.findViewById(R.id.item_subject_name);
			textView.setText(data.get(position).getHonor_type_name());
			return view;
		}

	}

	private ArrayList<HonorTypeInfo> getData() {
		// Builds a fresh list of seven fixed entries in code. Several of them share id "1111" and
		// the same name.
		ArrayList<HonorTypeInfo> data = new ArrayList<HonorTypeInfo>();
		HonorTypeInfo info = new HonorTypeInfo();
		info.setHonor_type_id("1111");
		info.setHonor_type_name("#班级荣誉");
		data.add(info);

		HonorTypeInfo info1 = new HonorTypeInfo();
		info1.setHonor_type_id("2222");
		info1.setHonor_type_name("#校级荣誉");
		data.add(info1);

		HonorTypeInfo info2 = new HonorTypeInfo();
		info2.setHonor_type_id("3333");
		info2.setHonor_type_name("#全国荣誉");
		data.add(info2);

		HonorTypeInfo info3 = new HonorTypeInfo();
		info3.setHonor_type_id("1111");
		info3.setHonor_type_name("#班级荣誉");
		data.add(info3);

		HonorTypeInfo info4 = new HonorTypeInfo();
		info4.setHonor_type_id("1111");
		info4.setHonor_type_name("#班级荣誉");
		data.add(info4);

		HonorTypeInfo info5 = new HonorTypeInfo();
		info5.setHonor_type_id("1111");
		info5.setHonor_type_name("#班级荣誉");
		data.add(info5);

		HonorTypeInfo info6 = new HonorTypeInfo();
		info6.setHonor_type_id("1111");
		info6.setHonor_type_name("#班级荣誉");
		data.add(info6);

		return data;

	}

	// request数据类
	private void initRequest() {
		// Describes the ui_show query for honor types with an empty parameter. showTypeInfo hands
		// it to GetHonorTypeTask.
		request = new UIShowRequest();
		request.setCommand("ui_show");
		request.setAction("jxt_honor_get_honor_type");
		request.setParameter("");
	}

	// 加载数据
	private void showTypeInfo() {
		getHonorTypeTask = new GetHonorTypeTask(this, request);
		getHonorTypeTask.execute();
	}

	// 异步加载
	@SuppressWarnings("unused")
	private class GetHonorTypeTask extends AppUIShowTaskForWork {

		public GetHonorTypeTask(Activity activity, UIShowRequest request) {
			super(activity, request);

		}

		@Override
		protected List<?> readDataInfoCsv(String infoFilePath, int index) {
			// Reads the honor types from the downloaded CSV file. The index argument is not used,
			// so every file is read the same way.
			return AppCSVFileReader.readHonorTypeInfo(infoFilePath);
		}

		@Override
		protected void loadDataInfo(Map<Integer, List<?>> dataInfoMap) {
			// A null map leaves the current list untouched. Otherwise the list stored under key 0
			// replaces the contents of honorTypeList.
			if (dataInfoMap != null) {
				honorTypeList.clear();
				ArrayList<HonorTypeInfo> dataList = (ArrayList<HonorTypeInfo>) dataInfoMap
						.get(0);
				for (HonorTypeInfo info : dataList) {
					honorTypeList.add(info);
				}
				adapter.notifyDataSetChanged();
			}

		}

	}

	private class SendTxtTask extends
			AsyncTask<ArrayList<String>, Object, BaseResponse> {

		@Override
		protected void onPreExecute() {
			// The dialog is not cancelable, so the user waits until onPostExecute dismisses it.
			pd = ProgressDialog.show(HonorAddActivity.this, null, "正在编辑中.....",
					true, false);
		}

		@Override
		protected BaseResponse doInBackground(ArrayList<String>... params) {
			editRequest = new HonorAddRequest();
			editRequest.setTransCode("jxt_honor_submit");
			// Looks up the stored URL for the "jxt_honor_submit" transaction. The redirect branch
			// below may replace it.
			String sServiceUrl = NetworkUtil.getServiceUrl(
					HonorAddActivity.this, editRequest.getTransCode(), "");
			editRequest.setWin_record_uid(uid);
			editRequest.setHonor_type_id(honortype_uid);
			editRequest.setHonor_title(et_title.getText().toString());
			// The star count is sent as the RatingBar progress turned into a string, so progress 3
			// becomes "3".
			editRequest.setHonor_grade_num(rb_stars_num.getProgress() + "");

			editRequest.setHonor_user_uid(userUid);
			// 发送写入信息
			String sResponse = NetworkUtil.getPostResponse(
					HonorAddActivity.this, sServiceUrl,
					editRequest.toXMLString(HonorAddActivity.this));
			BaseResponse response = XMLHandlerUtil.getBaseResponse(sResponse);
			// A non-empty redirect URL in the first reply is saved as the new URL for this
			// transaction, so later submits go straight there. The same XML is then posted once
			// more, and only the final reply is parsed and returned.
			if (response != null && !response.getRedirectUrl().equals("")) {
				sServiceUrl = response.getRedirectUrl();
				NetworkUtil.setServiceUrl(context, editRequest.getTransCode(),
						"", sServiceUrl);
				sResponse = NetworkUtil.getPostResponse(context, sServiceUrl,
						editRequest.toXMLString(context));
				Tools.printLog("sResponse：" + sResponse);
			}
			return XMLHandlerUtil.getBaseResponse(sResponse);
		}

		@Override
		protected void onPostExecute(BaseResponse result) {

			// A cancelled task leaves the dialog as it is. An empty error code means success: the
			// result is set to RESULT_OK and the activity finishes. A non-empty code shows the
			// server's error string, and a null response shows a generic failure.
			if (!isCancelled()) {
				pd.dismiss();
				pd = null;
				if (result != null) {
					if (result.getErrorCode().equals("")) {
						Toast.makeText(HonorAddActivity.this, "编辑成功",
								Toast.LENGTH_SHORT).show();
						setResult(RESULT_OK);
						ActivityUtil.getInstance().finishActivity(
								HonorAddActivity.class);
					} else {
						Toast.makeText(HonorAddActivity.this,
								result.getErrorString(), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(HonorAddActivity.this, "编辑失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}


	private class SubmitWithPhotoTask extends
	AsyncTask<Integer, Object, BaseResponse> {

		/**
		 * This dialog belongs to the task and hides the activity's pd field of the same name.
		 */
		private ProgressDialog pd;
		private long startTime = 0;
		private String sCachePath = "";

		@Override
		protected void onPreExecute() {
			
		    // Unlike the save dialog, this one is cancelable. Backing out of it cancels the task,
		    // and onPostExecute then does nothing.
		    if (!isCancelled()) {
				pd = ProgressDialog.show(context, null, Tools
						.getResString(R.string.score_paper_content_photo_text_saving_pic),
						true, true);
				pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						cancel(true);
						pd.dismiss();
						pd = null;
					}
				});
				
		    }
		    startTime = System.currentTimeMillis();
		}

		@Override
		protected BaseResponse doInBackground(Integer... params) {
			
			// Waits the requested number of milliseconds first. An interruption, such as one from
			// cancel(true), just ends the wait early.
			if(params[0] != null){
				try { Thread.sleep(params[0]); } catch(Exception e){}
			}
						
			BaseResponse response = null;
			
			try{
				String newFileName = "head_" + UUID.randomUUID().toString() + "." +
						NorbemexFileUtil.getExtensionName(photoFile.getAbsolutePath());
									
				// sCachePath is the full path of the copy: the head save path, then "head_", a
				// random UUID and the original extension, for example ".jpg" when photoFile ends
				// in .jpg.
				sCachePath = ConstantUtil.getHeadSavePath(context) + newFileName;
				
				// The cropped image is copied under a fresh "head_<uuid>" name into the head save
				// path. That copy, not photoFile, is what gets uploaded. If copying fails nothing
				// is sent and the result stays null.
				if(NorbemexFileUtil.copyFile(photoFile.getAbsolutePath(), ConstantUtil.getHeadSavePath(context), newFileName)){				
					
					HonorAddRequest request = new HonorAddRequest();
					request.setTransCode("jxt_honor_submit");
					
					String sServiceUrl = NetworkUtil.getServiceUrl(context, request.getTransCode(), "");		
					// An empty stored URL skips the upload and leaves the result null, which
					// onPostExecute reports as a failed save.
					if(!sServiceUrl.equals("")){
						String sResponse = null;
						String sExtensionName = NorbemexFileUtil.getExtensionName(sServiceUrl);		
						// The upload URL is the service URL with "_upload" inserted before its
						// last dot, so "submit.do" becomes "submit_upload.do". If the URL holds no
						// dot, lastIndexOf returns -1, substring throws, and the catch below
						// leaves the result null.
						int nDot = sServiceUrl.lastIndexOf('.');				
						String sFileWithNoExt = sServiceUrl.substring(0, nDot);
						String sUploadUrl = sFileWithNoExt + "_upload" + '.' + sExtensionName;
						sResponse = NetworkUtil.uploadFile(context, sUploadUrl, sCachePath);
						
						UploadResultResponse uploadResultResponse = XMLHandlerUtil.getUploadResultResponse(sResponse);
						// The submit request is sent only after the upload reply parses. It
						// carries the copy's file name and the upload receipt along with the same
						// form fields that the save button sends.
						if(uploadResultResponse != null){
							
							//图片上传成功后发送txt
							request.setImage_file_name(NorbemexFileUtil.getFileName(sCachePath));
							request.setImage_upload_receipt(uploadResultResponse.getUploadReceipt());
								
					
							request.setWin_record_uid(uid);
							request.setHonor_type_id(honortype_uid);
							request.setHonor_title(et_title.getText().toString());
							request.setHonor_grade_num(rb_stars_num.getProgress() + "");
							request.setHonor_user_uid(userUid);
							
							sResponse = NetworkUtil.getPostResponse(context, sServiceUrl, request.toXMLString(context));
							
							BaseResponse baseResponse = XMLHandlerUtil.getBaseResponse(sResponse);
							// Same single redirect as in SendTxtTask: the new URL is stored for
							// this transaction and the request is posted once more.
							if(baseResponse != null && !baseResponse.getRedirectUrl().equals("")){

								sServiceUrl = baseResponse.getRedirectUrl();
								NetworkUtil.setServiceUrl(context, 
										request.getTransCode(), "", sServiceUrl);
								
								sResponse = NetworkUtil.getPostResponse(context, sServiceUrl, request.toXMLString(context));
							}	
							response = XMLHandlerUtil.getBaseResponse(sResponse);
							
						}					
					}
				}				
				
			}catch(Exception e){
				
			}

			// Any exception in the copy, upload or post ends here with a null result.
			return response;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
		    
			if (!isCancelled()) {
			    
				long elapsedTime = System.currentTimeMillis() - startTime;
											
				if(pd != null){
					pd.dismiss();
				}
				// A non-empty pop message from the server is shown first, whatever the error code.
				if(result != null && !result.getPopMsg().equals("")){
					Tools.showToast(result.getPopMsg());
				}				
				if(result != null){
					if(result.getErrorCode().equals("")){
						Tools.showToast(Tools.getResString(R.string.score_paper_content_photo_text_save_pic_success));
						// On success the close icon is shown just before the activity finishes,
						// with RESULT_OK for the caller.
						iv_image_close.setVisibility(View.VISIBLE);
						
						setResult(RESULT_OK);
						ActivityUtil.getInstance().finishActivity(
								HonorAddActivity.class);
					}else{
						Tools.showToast(result.getErrorString());
					}
				}else{
					Tools.showToast(Tools
							.getResString(R.string.score_paper_content_photo_text_save_pic_fail));
				}
					
			}
		}

	}
	
}
