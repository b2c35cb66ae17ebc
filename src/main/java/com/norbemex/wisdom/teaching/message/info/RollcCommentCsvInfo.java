/*
 * Holds one praise or comment entry as eight strings, all starting empty, with a getter and setter
 * for each and no validation.
 */
package com.norbemex.wisdom.teaching.message.info;

public class RollcCommentCsvInfo {
	private String user_name = "";// 点赞用户名
	private String user_head_icon = "";// 点赞用户头像
	/**
	 * Stored as the text "praise" or "comment", as the comment screen compares and sends it.
	 */
	private String comment_type = "";// 点赞和评论，praise 表示点赞，comment 表示评论
	private String comment_text = "";// 评论内容
	private String comment_time = "";// 点赞时间
	/**
	 * Stored as the text "Y" (may be deleted) or anything else (may not).
	 */
	private String can_be_del = "";// 是否可以删除，Y-可以删除，N-不可以删除
	/**
	 * The two uid fields are independent strings; nothing here checks that they refer to the same
	 * roll call.
	 */
	private String kq_detail_uid = "";// 考勤详情ID
	private String kq_statis_uid = "";// 考勤统计ID

	/**
	 * Leaves every field at its empty default.
	 */
	public RollcCommentCsvInfo() {

	}

	/**
	 * Sets only the name, text, time and deletion flag. The head icon, the type and both uid
	 * fields stay empty, and a null argument replaces the empty default with null.
	 */
	public RollcCommentCsvInfo(String user_name, String comment_text,
			String comment_time, String can_be_del) {
		this.user_name = user_name;
		this.comment_text = comment_text;
		this.comment_time = comment_time;
		this.can_be_del = can_be_del;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_head_icon() {
		return user_head_icon;
	}

	public void setUser_head_icon(String user_head_icon) {
		this.user_head_icon = user_head_icon;
	}

	/**
	 * Returns the raw text, so callers must compare it by content, for example with equals.
	 */
	public String getComment_type() {
		return comment_type;
	}

	public void setComment_type(String comment_type) {
		this.comment_type = comment_type;
	}

	public String getComment_text() {
		return comment_text;
	}

	public void setComment_text(String comment_text) {
		this.comment_text = comment_text;
	}

	public String getComment_time() {
		return comment_time;
	}

	public void setComment_time(String comment_time) {
		this.comment_time = comment_time;
	}

	/**
	 * Returns the raw flag; no mapping to a boolean happens here.
	 */
	public String getCan_be_del() {
		return can_be_del;
	}

	public void setCan_be_del(String can_be_del) {
		this.can_be_del = can_be_del;
	}

	public String getKq_detail_uid() {
		return kq_detail_uid;
	}

	public void setKq_detail_uid(String kq_detail_uid) {
		this.kq_detail_uid = kq_detail_uid;
	}

	public String getKq_statis_uid() {
		return kq_statis_uid;
	}

	public void setKq_statis_uid(String kq_statis_uid) {
		this.kq_statis_uid = kq_statis_uid;
	}

}
