/*
 * Maps the tapped ImageView back to a photo index by finding its id in a grid id list, then builds
 * parallel arrays of big-picture addresses and picture uids for ImageBrowser. A row with exactly
 * four photos uses GRID4_IDS, so the same view id can stand for a different index than in other
 * rows.
 */
package com.norbemex.wisdom.teaching.classalbum.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.norbemex.wisdom.teaching.basic.main.ImageBrowser;
import com.norbemex.wisdom.teaching.message.info.CacheAlbumPhotoInfo;
import com.norbemex.xuri.wisdom.teaching.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A photo of an album row: opens the viewer on the row's photos at the one tapped, for the result
 * requestCode (the viewer returns position and indexesBeDelList). The row is the view's
 * R.id.tag_first tag; the poster may delete photos there.
 */
public class ImageGridClickListener implements OnClickListener {

	private static final int[] GRID_IDS = new int[] { R.id.image1, R.id.image2, R.id.image3, R.id.image4,
			R.id.image5, R.id.image6, R.id.image7, R.id.image8, R.id.image9 };
	// 四张图片时使用 image1、image2、image4、image5
	private static final int[] GRID4_IDS = new int[] { R.id.image1, R.id.image2, R.id.image4, R.id.image5 };

	private final int requestCode;
	private final ArrayList<HashMap<String, Object>> dataList;
	private final Activity activity;

	public ImageGridClickListener(int requestCode, ArrayList<HashMap<String, Object>> dataList, Activity activity) {
		this.requestCode = requestCode;
		this.dataList = dataList;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag(R.id.tag_first);
		HashMap<String, Object> data = dataList.get(position);
		@SuppressWarnings("unchecked")
		ArrayList<CacheAlbumPhotoInfo> photoInfos = (ArrayList<CacheAlbumPhotoInfo>) data.get("photoInfos");
		// Example: in a four-photo row, image4 is index 2; in a five-photo row, image4 is index 3.
		int[] ids = photoInfos.size() == 4 ? GRID4_IDS : GRID_IDS;
		// If the view's id is not in the list, index stays 0 and the viewer opens at the first
		// photo.
		int index = 0;
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == v.getId()) {
				index = i;
			}
		}
		String[] images = new String[photoInfos.size()];
		// The uids are always passed, so deleting in the viewer always deletes the picture on the
		// backend first.
		String[] pictureUids = new String[photoInfos.size()];
		for (int i = 0; i < photoInfos.size(); i++) {
			images[i] = photoInfos.get(i).getPictureBig();
			pictureUids[i] = photoInfos.get(i).getPictureUid();
		}
		Intent intent = new Intent(activity, ImageBrowser.class);
		intent.putExtra("IMAGE_LIST", images);
		intent.putExtra("PICTURE_UID_LIST", pictureUids);
		intent.putExtra("IMAGE_INDEX", index);
		intent.putExtra("position", position);
		// "Y".equals is null-tolerant, so a row without can_be_del, or with any other value, opens
		// the viewer without delete.
		intent.putExtra("CAN_DELETE", "Y".equals(data.get("can_be_del")));
		activity.startActivityForResult(intent, requestCode);
	}
}
