/*
 * Holds one student row as eleven strings: uid, name, head, number, rank, score, read state,
 * fillinUid and a cmd, action and parameter set. It only stores and returns them.
 */
package com.norbemex.wisdom.teaching.score.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class TQVStudentInfo {
	/**
	 * stuUid and fillinUid are kept as text with no check that they are non-empty; a row read
	 * without them keeps the empty default.
	 */
	private String stuUid = "";
	private String name = "";// 姓名
	private String head = "";// 头像
	private String stuNo = "";// 学号
	private String rank = "";// 名次
	private String score = "";// 分数
	/**
	 * isRead is text, not a boolean, and its values are not checked here.
	 */
	private String isRead = "";// 已阅
	private String fillinUid = "";
	/**
	 * cmd, action and actionParameter are three independent fields; set all of them for one row,
	 * since none is derived.
	 */
	private String cmd = "";
	private String action = "";
	private String actionParameter = "";

	public String getStuUid() {
		return stuUid;
	}

	public void setStuUid(String stuUid) {
		this.stuUid = stuUid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getStuNo() {
		return stuNo;
	}

	public void setStuNo(String stuNo) {
		this.stuNo = stuNo;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getFillinUid() {
		return fillinUid;
	}

	public void setFillinUid(String fillinUid) {
		this.fillinUid = fillinUid;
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

	public String getActionParameter() {
		return actionParameter;
	}

	public void setActionParameter(String actionParameter) {
		this.actionParameter = actionParameter;
	}
}
