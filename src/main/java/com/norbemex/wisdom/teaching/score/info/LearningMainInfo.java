/*
 * Holds one exam summary row as plain strings, one per column, with no logic beyond storing and
 * returning them.
 */
package com.norbemex.wisdom.teaching.score.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class LearningMainInfo {
	/**
	 * Setters store whatever they are given, so a null passed in replaces the empty default and
	 * comes back from the getter.
	 */
	private String subject = "";// 科目
	private String title = "";// 名称
	private String fullScore = "";// 满分
	private String avgScore = "";// 平均分
	/**
	 * The count stays text; its accessors keep the field name's lowercase p, as getpNumber and
	 * setpNumber.
	 */
	private String pNumber = "";// 考试人数
	private String date = "";// 日期
	/**
	 * paper_uid and exam_type carry no column note and are stored unchanged.
	 */
	private String paper_uid = "";
	private String exam_type = "";

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFullScore() {
		return fullScore;
	}

	public void setFullScore(String fullScore) {
		this.fullScore = fullScore;
	}

	public String getAvgScore() {
		return avgScore;
	}

	public void setAvgScore(String avgScore) {
		this.avgScore = avgScore;
	}

	public String getpNumber() {
		return pNumber;
	}

	public void setpNumber(String pNumber) {
		this.pNumber = pNumber;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPaper_uid() {
		return paper_uid;
	}

	public void setPaper_uid(String paper_uid) {
		this.paper_uid = paper_uid;
	}

	public String getExam_type() {
		return exam_type;
	}

	public void setExam_type(String exam_type) {
		this.exam_type = exam_type;
	}
}
