/*
 * Keeps the chosen photo Uris in photos, which PhotoAdapter shows with an extra add cell while
 * fewer than MAX_PHOTOS are chosen. SendPhotoTask copies each Uri's content into the temp image
 * folder under a new name, uploads that file and adds the receipt and file name to one
 * CreateAlbumRequest, then posts it. A failed copy, an upload error or any exception stops the
 * send before the create request is posted and shows a message.
 */
package com.norbemex.wisdom.teaching.classalbum.pictureutil;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norbemex.wisdom.teaching.message.request.CreateAlbumRequest;
import com.norbemex.wisdom.teaching.message.response.BaseResponse;
import com.norbemex.wisdom.teaching.message.response.UploadResultResponse;
import com.norbemex.wisdom.teaching.score.NorbemexActivity;
import com.norbemex.wisdom.teaching.score.tools.NorbemexBaseAdapter;
import com.norbemex.wisdom.teaching.util.ConstantUtil;
import com.norbemex.wisdom.teaching.util.NetworkUtil;
import com.norbemex.wisdom.teaching.util.NorbemexFileUtil;
import com.norbemex.wisdom.teaching.util.XMLHandlerUtil;
import com.norbemex.xuri.wisdom.teaching.R;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 选择照片: the teacher chooses photos in the device's gallery (the last cell of the grid), adds a
 * text and sends them. Each photo is copied and uploaded for its receipt, then one
 * jxt_cphoto_album_create request makes the post; on success Send_Photo_Success is broadcast, so
 * the album lists reload, and the screen closes. A post holds at most 9 photos, as the album's
 * rows show.
 */
public class ImageBucketActivity extends NorbemexActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final int PICK_PHOTO = 0;
	private static final int MAX_PHOTOS = 9;

	private final ArrayList<Uri> photos = new ArrayList<Uri>();
	private PhotoAdapter adapter;
	private EditText albumDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sent_photo);
		((TextView) findViewById(R.id.txtTitle)).setText(getTitle());
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnRefresh).setVisibility(View.GONE);
		findViewById(R.id.sendPhotos).setOnClickListener(this);
		albumDesc = (EditText) findViewById(R.id.albumDesc);
		GridView gridView = (GridView) findViewById(R.id.noScrollgridview);
		adapter = new PhotoAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		} else if (photos.isEmpty()) {
			Toast.makeText(this, "请选择照片", Toast.LENGTH_SHORT).show();
		} else {
			new SendPhotoTask().execute();
		}
	}

	/** The last cell, after the chosen photos, opens the device's gallery. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Cells before the last one hold photos, and tapping them does nothing.
		if (position == photos.size()) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			startActivityForResult(intent, PICK_PHOTO);
		}
	}

	/** A gallery that allows several photos returns them as clip data, one as the data. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
			ClipData clip = data.getClipData();
			// Example: with 7 photos chosen and 4 returned, only the first 2 are added to reach 9,
			// and the rest are dropped without a message.
			int count = clip == null ? 1 : clip.getItemCount();
			for (int i = 0; i < count && photos.size() < MAX_PHOTOS; i++) {
				photos.add(clip == null ? data.getData() : clip.getItemAt(i).getUri());
			}
			adapter.notifyDataSetChanged();
		}
	}

	private class PhotoAdapter extends NorbemexBaseAdapter {

		PhotoAdapter() {
			super(ImageBucketActivity.this, photos, R.layout.alubm_item_published_grida);
		}

		@Override
		public int getCount() {
			// Example: 3 photos give 4 cells, the last one being the add cell, while 9 photos give
			// 9 cells and no add cell.
			return photos.size() < MAX_PHOTOS ? photos.size() + 1 : MAX_PHOTOS;
		}

		@Override
		public View getMyView(int position, View convertView, ViewGroup parent, ArrayList list) {
			ImageView image = (ImageView) convertView;
			// Cancels any pending load on a recycled view, so a late image cannot land on the add
			// cell.
			ImageLoader.getInstance().cancelDisplayTask(image);
			if (position == photos.size()) {
				image.setImageResource(R.drawable.alubm_icon_addpic_normal);
			} else {
				ImageLoader.getInstance().displayImage(photos.get(position).toString(), image);
			}
			return convertView;
		}
	}

	private class SendPhotoTask extends AsyncTask<Void, Object, BaseResponse> {

		private ProgressDialog pd;
		/**
		 * The description is read when the task is created, on the UI thread, not in
		 * doInBackground.
		 */
		private final String sDesc = albumDesc.getText().toString();

		@Override
		protected void onPreExecute() {
			// Indeterminate and not cancelable, so the dialog stays up until onPostExecute
			// dismisses it.
			pd = ProgressDialog.show(context, null, "正在上传图片...", true, false);
		}

		@Override
		protected BaseResponse doInBackground(Void... params) {
			try {
				CreateAlbumRequest request = new CreateAlbumRequest();
				String sUploadUrl = NetworkUtil.getUploadUrl(context, request);
				String sDir = ConstantUtil.getImageTempSavePath(context);
				for (Uri photo : photos) {
					String sExt = NorbemexFileUtil.getExtensionName(photo.getPath());
					// When getExtensionName yields an empty string, the copy is named
					// album_<uuid>.jpg; otherwise the extension is kept.
					String fileName = "album_" + UUID.randomUUID().toString() + "." + (sExt.equals("") ? "jpg" : sExt);
					// openInputStream can throw, and the catch below turns that into null and the
					// network message.
					if (!NorbemexFileUtil.copyFile(getContentResolver().openInputStream(photo), sDir, fileName)) {
						return null;
					}
					UploadResultResponse upload = XMLHandlerUtil.getUploadResultResponse(
							NetworkUtil.uploadFile(context, sUploadUrl, sDir + fileName));
					// Returning an upload that has an error code lets onPostExecute show the
					// server's reason instead of the network message.
					if (upload == null || !upload.getErrorCode().equals("")) {
						return upload;
					}
					// Each receipt is paired with its file name in the same order the photos were
					// chosen.
					request.addImage(upload.getUploadReceipt(), fileName);
				}
				request.setPhotoalbumDesc(sDesc);
				return XMLHandlerUtil.getBaseResponse(NetworkUtil.postRequest(context, request));
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			pd.dismiss();
			if (result == null) {
				Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			} else if (!result.getErrorCode().equals("")) {
				Toast.makeText(context, result.getErrorString(), Toast.LENGTH_SHORT).show();
			} else {
				// Receivers listen for this exact action string, so the album lists reload only if
				// it stays unchanged.
				sendBroadcast(new Intent("Send_Photo_Success"));
				finish();
			}
		}
	}
}
