/*
 * Runs the upload screen for one recorded video. onCreate fills the fields from the saved draft
 * and loads the video for playback. onClick routes Back, class choice and upload, and
 * onActivityResult takes the chosen class IDs. UploadVideoTask reads the fields on the main
 * thread, uploads the file and posts the publish request in the background, then reports on the
 * main thread. bUploaded links the task to onPause, so a finished upload does not write its fields
 * back into the draft it just cleared.
 */
package com.norbemex.wisdom.teaching.score.video;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.norbemex.wisdom.teaching.campaign.article.Tools;
import com.norbemex.wisdom.teaching.jiangjie.JiangjieActivity;
import com.norbemex.wisdom.teaching.message.request.VideoUploadRequest;
import com.norbemex.wisdom.teaching.message.response.BaseResponse;
import com.norbemex.wisdom.teaching.message.response.UploadResultResponse;
import com.norbemex.wisdom.teaching.score.NorbemexActivity;
import com.norbemex.wisdom.teaching.util.NetworkUtil;
import com.norbemex.wisdom.teaching.util.XMLHandlerUtil;
import com.norbemex.xuri.wisdom.teaching.R;

/**
 * 上传视频: shows the recorded video (videoPath) and takes its title, its intro and the classes it
 * goes to, chosen in ClassChooseActivity. The title and the intro are kept with the pending video
 * (videoCacheTitle, videoCacheContent), so a resumed upload gets them back. Upload sends the file
 * for a receipt, then one request that publishes it; on success the pending video is cleared, the
 * class video list reloads when it shows again, and this screen closes.
 */
public class VideoPlayActivity extends NorbemexActivity implements View.OnClickListener {

	private static final int CHOOSE_CLASS = 0;

	private String videoPath;
	private EditText et_title;
	private EditText et_contentText;
	private TextView tv_class;
	/**
	 * Empty until a class is chosen. The upload sends whatever it holds, so with no choice it
	 * sends an empty list.
	 */
	private String targetClassIdList = "";
	private boolean bUploaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_play_layout);
		((TextView) findViewById(R.id.txtTitle)).setText(R.string.video_play_activity_res_upload_video);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnRefresh).setVisibility(View.GONE);
		findViewById(R.id.ll_class).setOnClickListener(this);
		findViewById(R.id.bt_next).setOnClickListener(this);
		et_title = (EditText) findViewById(R.id.et_title);
		// The cast needs the stored value to be a String. "" is the fallback when no draft exists.
		et_title.setText((String) Tools.getSharedPreferencesValue("videoCacheTitle", ""));
		et_contentText = (EditText) findViewById(R.id.et_contentText);
		et_contentText.setText((String) Tools.getSharedPreferencesValue("videoCacheContent", ""));
		tv_class = (TextView) findViewById(R.id.tv_class);

		// The path comes only from the intent. The shared videoCachePath is not read here.
		videoPath = getIntent().getStringExtra("videoPath");
		VideoView vv_play = (VideoView) findViewById(R.id.vv_play);
		vv_play.setMediaController(new MediaController(this));
		vv_play.setVideoPath(videoPath);
	}

	@Override
	protected void onPause() {
		// Until it is uploaded, the title and the intro stay with the pending video.
		if (!bUploaded) {
			// Runs on every pause, including the one before ClassChooseActivity opens and the one
			// after finish, so the draft is current whenever the screen is left.
			Tools.setSharedPreferencesValue("videoCacheTitle", et_title.getText().toString());
			Tools.setSharedPreferencesValue("videoCacheContent", et_contentText.getText().toString());
		}
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.ll_class:
			startActivityForResult(new Intent(context, ClassChooseActivity.class), CHOOSE_CLASS);
			break;
		case R.id.bt_next:
			// Trimmed, so a title of only spaces counts as empty and nothing is uploaded.
			if (et_title.getText().toString().trim().equals("")) {
				Tools.showToast(Tools.getResString(R.string.video_play_activity_res_upload_video_title_notNull));
			} else {
				// A new task per tap. While it runs, the progress dialog shown in onPreExecute
				// cannot be cancelled and covers the screen.
				new UploadVideoTask().execute();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CHOOSE_CLASS && resultCode == RESULT_OK) {
			// Replaces any earlier choice. Only RESULT_OK gets here, so a cancelled chooser keeps
			// the old choice and label.
			targetClassIdList = data.getStringExtra("target_class_id_list");
			int sizeClass = data.getIntExtra("sizeClass", 0);
			String firstClass = data.getStringExtra("firshClass");
			// With more than one class the label is the first name plus the count: three classes
			// starting with 一班 give 一班等3个班级. One class shows just its name.
			tv_class.setText(sizeClass > 1 ? firstClass + "等" + sizeClass + "个班级" : firstClass);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class UploadVideoTask extends AsyncTask<Void, Object, BaseResponse> {

		private ProgressDialog pd;
		/**
		 * Filled in two stages: the text fields in onPreExecute on the main thread, then the
		 * receipt and file name in doInBackground once the file is up.
		 */
		private final VideoUploadRequest request = new VideoUploadRequest();

		@Override
		protected void onPreExecute() {
			request.setVideo_title(et_title.getText().toString());
			request.setVideo_content(et_contentText.getText().toString());
			request.setTarget_class_id_list(targetClassIdList);
			pd = ProgressDialog.show(context, null,
					Tools.getResString(R.string.video_play_activity_uploading_video), true, false);
		}

		@Override
		protected BaseResponse doInBackground(Void... params) {
			try {
				// The file goes first; the request names it by its receipt.
				UploadResultResponse upload = XMLHandlerUtil.getUploadResultResponse(
						NetworkUtil.uploadFile(context, NetworkUtil.getUploadUrl(context, request), videoPath));
				// A reply with an error code is returned as the result, so onPostExecute shows its
				// error string. A null reply is returned as null and shown as the generic failure.
				if (upload == null || !upload.getErrorCode().equals("")) {
					return upload;
				}
				request.setVideo_upload_receipt(upload.getUploadReceipt());
				request.setVideo_file_name(upload.getFileName());
				return XMLHandlerUtil.getBaseResponse(NetworkUtil.postRequest(context, request));
			} catch (Exception e) {
				// Any exception, from the upload or from the post, ends as null, which shows the
				// generic failure toast.
				return null;
			}
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			pd.dismiss();
			if (result == null) {
				Tools.showToast(Tools.getResString(R.string.video_play_activity_upload_video_faile));
			} else if (!result.getErrorCode().equals("")) {
				Tools.showToast(result.getErrorString());
			} else {
				Tools.showToast(Tools.getResString(R.string.video_play_activity_upload_video_success));
				// Set before finish, so the onPause that follows finish does not save the fields
				// again.
				bUploaded = true;
				Tools.setSharedPreferencesValue("videoCachePath", null);
				Tools.setSharedPreferencesValue("videoCacheTitle", "");
				Tools.setSharedPreferencesValue("videoCacheContent", "");
				// A static flag that the class video screen reads when it shows again.
				JiangjieActivity.bRefresh = true;
				finish();
			}
		}
	}
}
