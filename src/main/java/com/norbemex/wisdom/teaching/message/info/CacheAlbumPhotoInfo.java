/*
 * A mutable holder for one photo of a post, in three sizes of URL, linked to its post by
 * photoalbumUid.
 */
package com.norbemex.wisdom.teaching.message.info;

/**
 * One photo of an album post (the reply's second data CSV, or the list cache). The small
 * picture's width and height are whole numbers in text. Every field starts empty.
 */
public class CacheAlbumPhotoInfo {
	/**
	 * Groups photos under their post; one post may have many.
	 */
	private String photoalbumUid = "";
	private String pictureUid = "";
	private String pictureIcon = ""; // 九宫格小图
	private String pictureSmall = ""; // 单张时显示的图
	/**
	 * Kept as text; callers must parse it, and Integer.parseInt throws on the empty default.
	 */
	private String pictureSmallWidth = "";
	private String pictureSmallHeight = "";
	private String pictureBig = ""; // 大图

	public String getPhotoalbumUid() {
		return photoalbumUid;
	}

	public void setPhotoalbumUid(String photoalbumUid) {
		// No checking is done, so null replaces the empty default.
		this.photoalbumUid = photoalbumUid;
	}

	public String getPictureUid() {
		return pictureUid;
	}

	public void setPictureUid(String pictureUid) {
		this.pictureUid = pictureUid;
	}

	public String getPictureIcon() {
		return pictureIcon;
	}

	public void setPictureIcon(String pictureIcon) {
		this.pictureIcon = pictureIcon;
	}

	public String getPictureSmall() {
		return pictureSmall;
	}

	public void setPictureSmall(String pictureSmall) {
		// Pairs with the width and height below, which describe this picture.
		this.pictureSmall = pictureSmall;
	}

	public String getPictureSmallWidth() {
		return pictureSmallWidth;
	}

	public void setPictureSmallWidth(String pictureSmallWidth) {
		this.pictureSmallWidth = pictureSmallWidth;
	}

	public String getPictureSmallHeight() {
		return pictureSmallHeight;
	}

	public void setPictureSmallHeight(String pictureSmallHeight) {
		this.pictureSmallHeight = pictureSmallHeight;
	}

	public String getPictureBig() {
		return pictureBig;
	}

	public void setPictureBig(String pictureBig) {
		// Setters store any text, URL or not.
		this.pictureBig = pictureBig;
	}
}
