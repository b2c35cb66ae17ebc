/*
 * Pages through images with a ViewPager whose adapter maps each page number through shown, a list
 * of original indexes into images. Deleting a page removes its entry from shown and appends the
 * original index to indexesBeDelList, so pages renumber while the reported indexes still refer to
 * IMAGE_LIST. Images that start with "http" come from NorbemexFileDownloader, and
 * onDownloadComplete finds their ImageView by its tag, which is the URL. Because finish is
 * overridden, every way out, including dropping the last page, returns the result.
 */
package com.norbemex.wisdom.teaching.basic.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norbemex.wisdom.teaching.message.request.DeletePictureRequest;
import com.norbemex.wisdom.teaching.message.response.BaseResponse;
import com.norbemex.wisdom.teaching.util.NetworkUtil;
import com.norbemex.wisdom.teaching.util.NorbemexFileDownloader;
import com.norbemex.wisdom.teaching.util.XMLHandlerUtil;
import com.norbemex.xuri.wisdom.teaching.R;

import java.util.ArrayList;

/**
 * Shows images full screen, one page each: IMAGE_LIST holds local paths or URLs, IMAGE_INDEX the
 * page to open. With CAN_DELETE the user may drop images; when PICTURE_UID_LIST names them (an
 * album's photos) each is deleted on the backend first. The result always carries the caller's
 * position extra back and indexesBeDelList, the indexes of IMAGE_LIST dropped.
 */
public class ImageBrowser extends Activity implements View.OnClickListener,
		NorbemexFileDownloader.OnDownloadCompleteListener {

	private String[] images;
	/**
	 * This is null when the caller passes no PICTURE_UID_LIST, and then deleting only drops the
	 * page locally.
	 */
	private String[] pictureUids;
	// The indexes into images of the pages still shown.
	private final ArrayList<Integer> shown = new ArrayList<Integer>();
	/**
	 * Holds original indexes into images in the order they were deleted, not page numbers.
	 */
	private final ArrayList<Integer> indexesBeDelList = new ArrayList<Integer>();
	private ViewPager viewPager;
	private TextView photoIndicator;
	private NorbemexFileDownloader downloader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_browser);
		images = getIntent().getStringArrayExtra("IMAGE_LIST");
		if (images == null) {
			// If the extra is missing, the empty array gives a pager with no pages and an empty
			// indicator.
			images = new String[0];
		}
		pictureUids = getIntent().getStringArrayExtra("PICTURE_UID_LIST");
		for (int i = 0; i < images.length; i++) {
			shown.add(i);
		}
		downloader = new NorbemexFileDownloader(this);
		downloader.setOnDownloadCompleteListener(this);
		photoIndicator = (TextView) findViewById(R.id.photoIndicator);
		findViewById(R.id.btnExit).setOnClickListener(this);
		View btnDelPhoto = findViewById(R.id.btnDelPhoto);
		btnDelPhoto.setOnClickListener(this);
		btnDelPhoto.setVisibility(getIntent().getBooleanExtra("CAN_DELETE", false) ? View.VISIBLE : View.GONE);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new ImagePagerAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				showIndicator();
			}
		});
		// At this point shown still holds every index, so a page number and an IMAGE_LIST index
		// are the same.
		viewPager.setCurrentItem(getIntent().getIntExtra("IMAGE_INDEX", 0));
		showIndicator();
	}

	private void showIndicator() {
		// For example, the third of five remaining pages shows "3/5".
		photoIndicator.setText(shown.isEmpty() ? "" : (viewPager.getCurrentItem() + 1) + "/" + shown.size());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnExit) {
			finish();
		} else if (v.getId() == R.id.btnDelPhoto && !shown.isEmpty()) {
			if (pictureUids == null) {
				dropPage(viewPager.getCurrentItem());
			} else {
				new DeletePictureTask().execute(viewPager.getCurrentItem());
			}
		}
	}

	private void dropPage(int page) {
		// Example: for four images shown is [0,1,2,3]. Dropping page 1 leaves shown [0,2,3] and
		// indexesBeDelList [1], and dropping page 1 again removes original index 2, giving [1,2].
		indexesBeDelList.add(shown.remove(page));
		if (shown.isEmpty()) {
			finish();
		} else {
			// Because getItemPosition returns POSITION_NONE, this rebuilds every page, and each
			// one is bound again to its new entry in shown.
			viewPager.getAdapter().notifyDataSetChanged();
			showIndicator();
		}
	}

	/** Deletes the photo of a page on the backend, then drops the page. */
	private class DeletePictureTask extends AsyncTask<Integer, Object, BaseResponse> {
		private int page;

		@Override
		protected BaseResponse doInBackground(Integer... params) {
			// The page is kept in a field so that onPostExecute drops the same page that was
			// deleted on the backend.
			page = params[0];
			DeletePictureRequest request = new DeletePictureRequest();
			request.setPictureUid(pictureUids[shown.get(page)]);
			String sServiceUrl = NetworkUtil.getServiceUrl(ImageBrowser.this, request.getTransCode(), "");
			return XMLHandlerUtil.getBaseResponse(
					NetworkUtil.getPostResponse(ImageBrowser.this, sServiceUrl, request.toXMLString(ImageBrowser.this)));
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			if (result == null) {
				Toast.makeText(ImageBrowser.this, "网络连接异常，请稍后再试。", Toast.LENGTH_SHORT).show();
			} else if (!result.getErrorCode().equals("")) {
				Toast.makeText(ImageBrowser.this, result.getErrorString(), Toast.LENGTH_SHORT).show();
			} else if (!isFinishing()) {
				dropPage(page);
			}
		}
	}

	@Override
	public void finish() {
		Intent data = new Intent();
		// The caller's position is returned unchanged, or -1 when absent, so the caller can tell
		// which row the deletions belong to.
		data.putExtra("position", getIntent().getIntExtra("position", -1));
		data.putIntegerArrayListExtra("indexesBeDelList", indexesBeDelList);
		setResult(RESULT_OK, data);
		super.finish();
	}

	@Override
	public void onDownloadComplete(String url, String localPath) {
		ImageView view = (ImageView) viewPager.findViewWithTag(url);
		// The view is missing when its page was destroyed before the download finished, and then
		// there is nothing to update.
		if (view != null) {
			view.setImageBitmap(downloader.getBitmapByPath(url, localPath));
		}
	}

	private class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return shown.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int page) {
			String image = images[shown.get(page)];
			ImageView view = new ImageView(ImageBrowser.this);
			view.setTag(image);
			// A null bitmap leaves the view empty. For a URL, onDownloadComplete can fill it later
			// by finding the view through its tag.
			Bitmap bitmap = image.startsWith("http") ? downloader.getBitmap(image) : BitmapFactory.decodeFile(image);
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			}
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int page, Object object) {
			container.removeView((View) object);
		}
	}
}
