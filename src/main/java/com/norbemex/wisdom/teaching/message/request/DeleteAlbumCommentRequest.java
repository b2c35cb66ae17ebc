/*
 * Request that deletes an album comment. The constructor fixes the CPhotoAlbumCommentDelete trans
 * code, and getExtraXMLString writes the comment uid, album uid and album source as element lines
 * for BaseRequest's envelope.
 */
package com.norbemex.wisdom.teaching.message.request;

import android.content.Context;

import com.norbemex.wisdom.teaching.util.NorbemexEnumUtil;

public class DeleteAlbumCommentRequest extends BaseRequest {

	public DeleteAlbumCommentRequest () {
		//设置请求对应的TransCode
		setTransCode(NorbemexEnumUtil.TransCode.CPhotoAlbumCommentDelete.toString());
	}
	
	//相册UID
	private String photoalbumUid;
	
	public String getPhotoalbumUid() {
		return photoalbumUid;
	}

	public void setPhotoalbumUid(String photoalbumUid) {
		this.photoalbumUid = photoalbumUid;
	}
	
	//评论Uid
	private String commentUid;

	public String getCommentUid() {
		return commentUid;
	}

	public void setCommentUid(String commentUid) {
		this.commentUid = commentUid;
	}
	
	//相册来源
	private String album_source = "";
	public String getAlbum_source() {
		return album_source;
	}
	public void setAlbum_source(String album_source) {
		this.album_source = album_source;
	}

	@Override
	public String getExtraXMLString(Context context) {
		String sXML = "";
		
		// commentUid and photoalbumUid start as null, unlike album_source which starts empty. If
		// they are never set, escapeText returns null and the element text reads "null".
		sXML += "    <comment_uid>" + escapeText(commentUid) + "</comment_uid>\n";
		sXML += "    <photoalbum_uid>" + escapeText(photoalbumUid) + "</photoalbum_uid>\n";
		sXML += "    <album_source>" + escapeText(album_source) + "</album_source>\n";
		
		return sXML;
	}

	/**
	 * Private copy of BaseRequest's helper, which subclasses cannot reach.
	 */
	private static String escapeText(String value) {
		return value == null ? null : value.replace("<", "&lt;").replace(">", "&gt;");
	}
}
