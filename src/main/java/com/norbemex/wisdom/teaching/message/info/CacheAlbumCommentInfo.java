/*
 * A mutable holder for one comment row: all fields are text with a getter and setter each, and
 * photoalbumUid names the post the row belongs to.
 */
package com.norbemex.wisdom.teaching.message.info;

/**
 * One praise or comment of an album post (the reply's third data CSV, or the list cache).
 * comment_type is "praise" or "comment"; to_user_name is empty unless it replies to someone;
 * can_be_del is "Y" when the current user may delete it. Every field starts empty.
 */
public class CacheAlbumCommentInfo {
	/**
	 * Groups this entry with its post; many entries may share one value.
	 */
	private String photoalbumUid = "";
	private String commentUid = "";
	private String commentType = "";
	private String commentContext = "";
	/**
	 * Identifies the author, while fromUserName is the text shown for them.
	 */
	private String fromUserUid = "";
	private String fromUserName = "";
	/**
	 * Compared with emptiness to tell a reply from a plain comment.
	 */
	private String toUserName = "";
	private String canBeDel = "";

	public String getPhotoalbumUid() {
		return photoalbumUid;
	}

	/**
	 * Setters do no checking, so passing null replaces the empty default with null.
	 */
	public void setPhotoalbumUid(String photoalbumUid) {
		this.photoalbumUid = photoalbumUid;
	}

	public String getCommentUid() {
		return commentUid;
	}

	public void setCommentUid(String commentUid) {
		this.commentUid = commentUid;
	}

	public String getCommentType() {
		return commentType;
	}

	public void setCommentType(String commentType) {
		// Any text is accepted here; only "praise" and "comment" have a stated meaning.
		this.commentType = commentType;
	}

	public String getCommentContext() {
		return commentContext;
	}

	public void setCommentContext(String commentContext) {
		this.commentContext = commentContext;
	}

	public String getFromUserUid() {
		return fromUserUid;
	}

	public void setFromUserUid(String fromUserUid) {
		this.fromUserUid = fromUserUid;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public String getToUserName() {
		return toUserName;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	public String getCanBeDel() {
		return canBeDel;
	}

	public void setCanBeDel(String canBeDel) {
		// Kept as text; only "Y" has a stated meaning.
		this.canBeDel = canBeDel;
	}
}
