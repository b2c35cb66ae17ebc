/*
 * Holds one question's class-wide result as thirteen strings: number, title, full score, average,
 * score rate, count, two ring values, a video flag, a question uid and a cmd, action and parameter
 * set. It does no parsing or computing.
 */
package com.norbemex.wisdom.teaching.score.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class TestPaperInfo {
	private String quesNo = "";// 题号
	private String title = "";// 标题
	private String fullScore = "";// 满分
	/**
	 * The average, rate and count are stored as given; ratio is not computed from avgScore and
	 * fullScore here, so the three may disagree.
	 */
	private String avgScore = "";// 平均分
	private String ratio = "";// 得分率
	private String peopleNum = "";// 人数
	/**
	 * outRoundArea and inRoundColor stay raw text with no range or color check.
	 */
	private String outRoundArea = "";// 颜色占比
	private String inRoundColor = "";// 内环颜色
	private String hasVideo = "";// 精讲视频
	/**
	 * quesUid is kept as text; nothing here checks that it is set or unique.
	 */
	private String quesUid = "";
	/**
	 * Setters for these three, like the rest, store null as given; set them together for one
	 * question.
	 */
	private String cmd = "";
	private String action = "";
	private String actionParameter = "";

	public String getQuesNo() {
		return quesNo;
	}

	public void setQuesNo(String quesNo) {
		this.quesNo = quesNo;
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

	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	public String getPeopleNum() {
		return peopleNum;
	}

	public void setPeopleNum(String peopleNum) {
		this.peopleNum = peopleNum;
	}

	public String getOutRoundArea() {
		return outRoundArea;
	}

	public void setOutRoundArea(String outRoundArea) {
		this.outRoundArea = outRoundArea;
	}

	public String getInRoundColor() {
		return inRoundColor;
	}

	public void setInRoundColor(String inRoundColor) {
		this.inRoundColor = inRoundColor;
	}

	public String getHasVideo() {
		return hasVideo;
	}

	public void setHasVideo(String hasVideo) {
		this.hasVideo = hasVideo;
	}

	public String getQuesUid() {
		return quesUid;
	}

	public void setQuesUid(String quesUid) {
		this.quesUid = quesUid;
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
