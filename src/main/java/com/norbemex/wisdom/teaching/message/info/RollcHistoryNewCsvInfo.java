/*
 * Holds one attendance history entry as twelve strings: a time, five counts, an edit flag, an id,
 * an image address and click settings. All start empty and are never parsed or checked here.
 */
package com.norbemex.wisdom.teaching.message.info;

public class RollcHistoryNewCsvInfo {
	private String atten_time = "";
	/**
	 * Counts are text, so "3" and "" are both accepted; callers that add or compare them must
	 * parse them first.
	 */
	private String late_cnt = "";// 迟到次数
	private String equit_cnt = "";// 早退次数
	private String miss_cnt = "";// 缺勤次数
	private String praise_cnt = "";// 点赞次数
	private String comment_cnt = "";// 评论次数
	private String can_edit = "";// 是否有权限编辑，0-没权限，1-有权限
	private String atten_uid = "";// 考勤唯一ID
	private String img_url = "";// 考勤图片地址
	private String cmd = "";// 点击事件默认超链接，有值时使用，无值或为空时不使用
	/**
	 * The action and its parameter are two separate strings; nothing here checks that one is set
	 * when the other is.
	 */
	private String action = ""; // 动作
	private String action_parameter = "";// 动作参数

	/**
	 * Leaves all twelve fields empty.
	 */
	public RollcHistoryNewCsvInfo() {

	}

	/**
	 * Sets only the time and the five counts. can_edit, atten_uid, img_url, cmd, action and
	 * action_parameter stay empty, and null arguments replace the empty defaults with null.
	 */
	public RollcHistoryNewCsvInfo(String atten_time, String late_cnt,
			String equit_cnt, String miss_cnt, String praise_cnt,
			String comment_cnt) {
		this.atten_time = atten_time;
		this.late_cnt = late_cnt;
		this.equit_cnt = equit_cnt;
		this.miss_cnt = miss_cnt;
		this.praise_cnt = praise_cnt;
		this.comment_cnt = comment_cnt;
	}

	public String getAtten_time() {
		return atten_time;
	}

	public void setAtten_time(String atten_time) {
		this.atten_time = atten_time;
	}

	public String getLate_cnt() {
		return late_cnt;
	}

	public void setLate_cnt(String late_cnt) {
		this.late_cnt = late_cnt;
	}

	public String getEquit_cnt() {
		return equit_cnt;
	}

	public void setEquit_cnt(String equit_cnt) {
		this.equit_cnt = equit_cnt;
	}

	public String getMiss_cnt() {
		return miss_cnt;
	}

	public void setMiss_cnt(String miss_cnt) {
		this.miss_cnt = miss_cnt;
	}

	public String getPraise_cnt() {
		return praise_cnt;
	}

	public void setPraise_cnt(String praise_cnt) {
		this.praise_cnt = praise_cnt;
	}

	public String getComment_cnt() {
		return comment_cnt;
	}

	public void setComment_cnt(String comment_cnt) {
		this.comment_cnt = comment_cnt;
	}

	/**
	 * Returns the raw flag text; no conversion to a boolean happens here.
	 */
	public String getCan_edit() {
		return can_edit;
	}

	public void setCan_edit(String can_edit) {
		this.can_edit = can_edit;
	}

	public String getAtten_uid() {
		return atten_uid;
	}

	public void setAtten_uid(String atten_uid) {
		this.atten_uid = atten_uid;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getAction_parameter() {
		return action_parameter;
	}

	public void setAction_parameter(String action_parameter) {
		this.action_parameter = action_parameter;
	}
}
