/*
 * Builds a news list item view from a NewsInfo, picking a layout by its display mode and filling
 * in a title plus up to three thumbnail images. Images come from a shared NorbemexFileDownloader.
 * A bitmap it already returns is shown at once; otherwise a loading drawable is shown and the
 * ImageView is remembered in mapImg under its URL, so onDownloadComplete can put the finished
 * image in place. The inflater, downloader and map are static, and the first two are only set in
 * the constructor, so an instance must exist before createView is called.
 */
package com.norbemex.wisdom.teaching.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.basic.main.NorbemexApplication;
import com.norbemex.wisdom.teaching.score.info.NewsInfo;
import com.norbemex.wisdom.teaching.tool.ImageTools;
import com.norbemex.wisdom.teaching.util.DeviceUtil;
import com.norbemex.wisdom.teaching.util.NorbemexAppUtil;
import com.norbemex.wisdom.teaching.util.NorbemexFileDownloader;
import com.norbemex.xuri.wisdom.teaching.R;

import java.util.HashMap;
import java.util.Map;

public class NewsLayoutView implements NorbemexFileDownloader.OnDownloadCompleteListener {
	static Context context = NorbemexApplication.getContext();
	public static LayoutInflater mInflater;
	private static NorbemexFileDownloader imageDownloader;
	/**
	 * Maps each URL to the ImageView waiting for it. A URL used by several views keeps only the
	 * last view put.
	 */
	private static Map<String, ImageView> mapImg = new HashMap<String, ImageView>();

	public NewsLayoutView() {
		mInflater = LayoutInflater.from(context);
		imageDownloader = new NorbemexFileDownloader(context);
		imageDownloader.setOnDownloadCompleteListener(this);
	}

	public static View createView(NewsInfo newsInfo) {
		View view = null;
		// Each mode string picks one layout, and any other value falls back to the text-only
		// layout.
		if (newsInfo.getDisplayMode().equals("one_icon_left")) {
			view = mInflater.inflate(R.layout.news_type_one_icon_lift_layout,
					null);
		} else if (newsInfo.getDisplayMode().equals("three_icon_hori")) {
			view = mInflater.inflate(R.layout.news_type_three_icon_hori_layout,
					null);
		} else if (newsInfo.getDisplayMode().equals("one_icon_right")) {
			view = mInflater.inflate(R.layout.news_type_one_icon_right_layout,
					null);
		} else if (newsInfo.getDisplayMode().equals("three_pic_left_big")) {
			view = mInflater.inflate(
					R.layout.news_type_three_pic_left_big_layout, null);
		} else if (newsInfo.getDisplayMode().equals("three_pic_right_big")) {
			view = mInflater.inflate(
					R.layout.news_type_three_pic_right_big_layout, null);
		} else if (newsInfo.getDisplayMode().equals("one_pic_hori")) {
			view = mInflater
					.inflate(R.layout.news_type_one_pic_hori_layout, null);
		} else {
			view = mInflater.inflate(R.layout.news_type_text_layout, null);
		}

		// Views that are absent from the chosen layout come back null, which is why the null
		// checks below are needed.
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		ImageView iv_icon1 = (ImageView) view.findViewById(R.id.iv_icon1);
		ImageView iv_icon2 = (ImageView) view.findViewById(R.id.iv_icon2);
		ImageView iv_icon3 = (ImageView) view.findViewById(R.id.iv_icon3);
		if (tv_title != null)
			tv_title.setText(newsInfo.getTitle());
		Bitmap bitmap;
		String imgUrl1 = newsInfo.getPicture_01_small();
		String imgUrl2 = newsInfo.getPicture_02_small();
		String imgUrl3 = newsInfo.getPicture_03_small();

		// The tag marks the icons that editImageView resizes to fit three across a row.
		if (newsInfo.getDisplayMode().equals("three_icon_hori")) {
			if (iv_icon1 != null)
				iv_icon1.setTag("three_icon_hori");
			if (iv_icon2 != null)
				iv_icon2.setTag("three_icon_hori");
			if (iv_icon3 != null)
				iv_icon3.setTag("three_icon_hori");
		}

		// 1张图片情况
		if (imgUrl1 != null && !imgUrl1.equals("")) {
			// The URL is registered even when the layout has no matching ImageView;
			// onDownloadComplete then finds null and ignores it.
			mapImg.put(imgUrl1, iv_icon1);
			bitmap = imageDownloader.getBitmap(imgUrl1);
			if (iv_icon1 != null) {
				if (bitmap != null) {
					iv_icon1.setImageBitmap(bitmap);
					editImageView(iv_icon1);
				} else {
					iv_icon1.setImageResource(R.drawable.details_loading_selector);
					editImageView(iv_icon1);
				}
			}
		}

		// 2张图片情况
		if (imgUrl2 != null && !imgUrl2.equals("")) {
			mapImg.put(imgUrl2, iv_icon2);
			bitmap = imageDownloader.getBitmap(imgUrl2);
			if (iv_icon2 != null) {
				if (bitmap != null) {
					iv_icon2.setImageBitmap(bitmap);
					editImageView(iv_icon2);
				} else {
					iv_icon2.setImageResource(R.drawable.details_loading_selector);
					editImageView(iv_icon2);
				}
			}
		}

		// 3张图片情况
		if (imgUrl3 != null && !imgUrl3.equals("")) {
			mapImg.put(imgUrl3, iv_icon3);
			bitmap = imageDownloader.getBitmap(imgUrl3);
			if (iv_icon3 != null) {
				if (bitmap != null) {
					iv_icon3.setImageBitmap(bitmap);
					editImageView(iv_icon3);
				} else {
					iv_icon3.setImageResource(R.drawable.details_loading_selector);
					editImageView(iv_icon3);
				}
			}
		}

		return view;
	}

	public void updateImg() {

	}

	private static void editImageView(ImageView imageView) {
		if (imageView.getTag() != null
				&& imageView.getTag().toString().equals("three_icon_hori")) {
			// The three icons share the screen width less 26dp. For example, on a 1080 px screen
			// where dpTopx gives 78 px, the width is (1080 - 78) / 3 = 334 px and the height is
			// 334 * 3 / 4 = 250 px, a 4:3 box.
			imageView
					.getLayoutParams().width =
							(DeviceUtil.getScreenWidth(context) - NorbemexAppUtil
									.dpTopx(context, 26)) / 3;
			imageView.getLayoutParams().height =
					imageView.getLayoutParams().width * 3 / 4;
		}
	}

	@Override
	public void onDownloadComplete(final String fileUrl,
			final String localFilePath) {
		// Finds the waiting view by the downloaded URL, shows a compressed bitmap of the local
		// file and reapplies the tag-based resize.
		Drawable drawable = imageDownloader.getDrawableByPath(fileUrl,
				localFilePath);
		ImageView icon = mapImg.get(fileUrl);
		if (icon != null) {
			Bitmap imgBitmap = ImageTools.compressImage(drawable);
			icon.setImageBitmap(imgBitmap);
			editImageView(icon);
			updateImg();
		}
	}

}
