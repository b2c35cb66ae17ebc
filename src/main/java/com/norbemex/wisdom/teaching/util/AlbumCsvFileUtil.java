/*
 * Builds one map per post, attaching the photos and comments whose photoalbum uid matches the
 * post's, then merges each map into the caller's list by uid. The caller owns itemList: it is
 * changed in place and also returned.
 */
package com.norbemex.wisdom.teaching.util;

import com.norbemex.wisdom.teaching.message.info.CacheAlbumCommentInfo;
import com.norbemex.wisdom.teaching.message.info.CacheAlbumListInfo;
import com.norbemex.wisdom.teaching.message.info.CacheAlbumPhotoInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Turns an album list's posts, photos and comments into the rows an album screen shows.
 */
public class AlbumCsvFileUtil {

	/**
	 * Fills the given list and returns it: one row per post (photoalbum_uid, user_name,
	 * user_head_icon, photoalbum_desc, create_time, can_be_del, and its photoInfos and
	 * commentInfos). New posts go before the rows with insertHead and after them with
	 * insertAfter; a post already shown is replaced where it stands. With neither flag the
	 * posts replace the whole list.
	 */
	public static ArrayList<HashMap<String, Object>> loadAlbumInfo(ArrayList<CacheAlbumListInfo> albumList,
			ArrayList<CacheAlbumPhotoInfo> photoList, ArrayList<CacheAlbumCommentInfo> commentList,
			ArrayList<HashMap<String, Object>> itemList, boolean insertHead, boolean insertAfter) {
		if (!insertHead && !insertAfter) {
			itemList.clear();
		}
		// Counts the posts put at the head in this call, so several new posts keep their given
		// order at the top. New posts A then B go to 0 and 1, ahead of the old rows.
		int headIndex = 0;
		for (CacheAlbumListInfo album : albumList) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("photoalbum_uid", album.photoalbumUid);
			item.put("user_name", album.userName);
			item.put("user_head_icon", album.userHeadIcon);
			item.put("photoalbum_desc", album.photoalbumDesc);
			item.put("create_time", album.createTime);
			item.put("can_be_del", album.canBeDel);
			ArrayList<CacheAlbumPhotoInfo> photoInfos = new ArrayList<CacheAlbumPhotoInfo>();
			for (CacheAlbumPhotoInfo photo : photoList) {
				// Every photo and comment is checked against every post. Photos and comments that
				// match no post are dropped.
				if (photo.getPhotoalbumUid().equals(album.photoalbumUid)) {
					photoInfos.add(photo);
				}
			}
			item.put("photoInfos", photoInfos);
			ArrayList<CacheAlbumCommentInfo> commentInfos = new ArrayList<CacheAlbumCommentInfo>();
			for (CacheAlbumCommentInfo comment : commentList) {
				if (comment.getPhotoalbumUid().equals(album.photoalbumUid)) {
					commentInfos.add(comment);
				}
			}
			item.put("commentInfos", commentInfos);

			int index = -1;
			// Stops at the first row whose photoalbum_uid entry matches.
			for (int i = 0; i < itemList.size() && index < 0; i++) {
				if (album.photoalbumUid.equals(itemList.get(i).get("photoalbum_uid"))) {
					index = i;
				}
			}
			if (index >= 0) {
				// A post already in the list keeps its place whatever the flags, and does not move
				// headIndex.
				itemList.set(index, item);
			} else if (insertHead) {
				itemList.add(headIndex++, item);
			} else {
				// Reached with insertAfter, and also with neither flag. In that case the list was
				// cleared, so the posts come out in their given order.
				itemList.add(item);
			}
		}
		return itemList;
	}
}
