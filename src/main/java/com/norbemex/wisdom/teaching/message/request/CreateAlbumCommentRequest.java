/*
 * Request that creates a comment on a photo album. The constructor fixes the
 * CPhotoAlbumCommentCreate trans code, setters fill five text fields that start empty, and
 * getExtraXMLString turns them into element lines. BaseRequest.toXMLString inserts those lines
 * into its envelope.
 */
package com.norbemex.wisdom.teaching.message.request;

import android.content.Context;

import com.norbemex.wisdom.teaching.util.NorbemexEnumUtil;

public class CreateAlbumCommentRequest extends BaseRequest {

	/**
	 * Setting the trans code here means every instance is sent with it and no caller has to set
	 * it.
	 */
	public CreateAlbumCommentRequest () {
		//设置请求对应的TransCode
		setTransCode(NorbemexEnumUtil.TransCode.CPhotoAlbumCommentCreate.toString());
	}
	
	//相册UID
	private String photoalbumUid = "";
	
	public String getPhotoalbumUid() {
		return photoalbumUid;
	}

	public void setPhotoalbumUid(String photoalbumUid) {
		this.photoalbumUid = photoalbumUid;
	}
	
	//评论类型
	private String commentType = "";
	
	public String getCommentType() {
		return commentType;
	}

	public void setCommentType(String commentType) {
		this.commentType = commentType;
	}
	
	//评论内容
	private String commentContext = "";
	
	public String getCommentContext() {
		return commentContext;
	}

	public void setCommentContext(String commentContext) {
		this.commentContext = commentContext;
	}
	
	//接收人UID
	private String toUserUid = "";
	
	public String getToUserUid() {
		return toUserUid;
	}

	public void setToUserUid(String toUserUid) {
		this.toUserUid = toUserUid;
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
		// Each field becomes one element in a fixed order. Only < and > are escaped here, because
		// BaseRequest escapes & across the whole message afterwards.
		String sXML = "";
		
		sXML += "    <photoalbum_uid>" + escapeText(photoalbumUid) + "</photoalbum_uid>\n";
		sXML += "    <comment_type>" + escapeText(commentType) + "</comment_type>\n";
		// This field is escaped inline rather than through escapeText. A null commentContext
		// therefore throws NullPointerException here instead of printing "null", which can only
		// happen after setCommentContext(null).
		sXML += "    <comment_context>" + commentContext.replace("<", "&lt;").replace(">", "&gt;") + "</comment_context>\n";
		sXML += "    <to_user_uid>" + escapeText(toUserUid) + "</to_user_uid>\n";
		sXML += "    <album_source>" + escapeText(album_source) + "</album_source>\n";
		return sXML;
	}

	/**
	 * Same as BaseRequest's helper, which is private and so cannot be called from here.
	 */
	private static String escapeText(String value) {
		return value == null ? null : value.replace("<", "&lt;").replace(">", "&gt;");
	}

	
}
