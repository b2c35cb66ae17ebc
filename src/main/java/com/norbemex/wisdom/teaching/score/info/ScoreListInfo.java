/*
 * Holds one exam entry of a score list as fifteen strings, among them ids, score, average, rank,
 * change and a cmd, action and parameter set. The class stores values only; ordering, ranking and
 * read state are not computed here.
 */
package com.norbemex.wisdom.teaching.score.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class ScoreListInfo {
	/**
	 * Fields with the e prefix keep it in their accessors as a lowercase e after get or set, as in
	 * geteFillinUid; callers must use those exact names.
	 */
	private String eFillinUid = "";// fillin_uid
	/**
	 * action, actionParameter and cmd are stored separately, and nothing ties them; set all three
	 * for one entry.
	 */
	private String action = "";
	private String actionParameter = "";
	private String cmd = "";
	private String eAveScore = "";// 平均分
	private String eDate = "";// 日期
	/**
	 * eHasRead and hasVideo are text flags; their accepted values are not checked here.
	 */
	private String eHasRead = "";// 已阅
	private String eLevel = "";// 级次
	private String eName = "";// 名称
	private String ePaperUid = "";
	private String eRanking = "";// 名次
	/**
	 * Score, average and rank stay strings, and comparing them as strings puts "9" after "10";
	 * parse them first to order by value.
	 */
	private String eScore = "";// 分数
	private String eSubject = "";// 科目
	private String eUpDown = "";// 升降
	private String hasVideo = "";// 精讲视频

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

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String geteAveScore() {
		return eAveScore;
	}

	public void seteAveScore(String eAveScore) {
		this.eAveScore = eAveScore;
	}

	public String geteDate() {
		return eDate;
	}

	public void seteDate(String eDate) {
		this.eDate = eDate;
	}

	public String geteHasRead() {
		return eHasRead;
	}

	public void seteHasRead(String eHasRead) {
		this.eHasRead = eHasRead;
	}

	public String geteLevel() {
		return eLevel;
	}

	public void seteLevel(String eLevel) {
		this.eLevel = eLevel;
	}

	public String geteName() {
		return eName;
	}

	public void seteName(String eName) {
		this.eName = eName;
	}

	public String getePaperUid() {
		return ePaperUid;
	}

	public void setePaperUid(String ePaperUid) {
		this.ePaperUid = ePaperUid;
	}

	public String geteRanking() {
		return eRanking;
	}

	public void seteRanking(String eRanking) {
		this.eRanking = eRanking;
	}

	public String geteScore() {
		return eScore;
	}

	public void seteScore(String eScore) {
		this.eScore = eScore;
	}

	public String geteSubject() {
		return eSubject;
	}

	public void seteSubject(String eSubject) {
		this.eSubject = eSubject;
	}

	public String geteUpDown() {
		return eUpDown;
	}

	public void seteUpDown(String eUpDown) {
		this.eUpDown = eUpDown;
	}

	public String getHasVideo() {
		return hasVideo;
	}

	public void setHasVideo(String hasVideo) {
		this.hasVideo = hasVideo;
	}

	public String geteFillinUid() {
		return eFillinUid;
	}

	public void seteFillinUid(String eFillinUid) {
		this.eFillinUid = eFillinUid;
	}
}
