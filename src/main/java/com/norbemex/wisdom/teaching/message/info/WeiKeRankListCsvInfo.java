/*
 * Holds one micro-lesson entry of a ranking list as strings: the lesson, its teacher, school,
 * region and subject, its media URLs and its vote figures.
 */
package com.norbemex.wisdom.teaching.message.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class WeiKeRankListCsvInfo {
	/**
	 * icon, weiKeImg and weiKeTeacherIcon are three separate image fields, each set and read on
	 * its own.
	 */
	private String icon = "";// 图标
	private String weiKeCity = "";// 区县
	private String weiKeGrade = "";// 学段
	private String weiKeDesc = "";// 描述
	/**
	 * Vote state is stored as text, not as a boolean, so callers compare the string they expect; a
	 * row that was never set reads as empty.
	 */
	private String weiKeHadVoted = "";// 我已投票
	private String weiKeImg = "";// 图像
	/**
	 * Like weiKeHadVoted this is a text flag; empty means it was never set or was set to empty.
	 */
	private String weiKeCanVoteAble = "";// 能否投票
	/**
	 * Every field starts as empty, but the setters store null as given, unlike the response
	 * classes, which turn null into empty.
	 */
	private String weiKeLessonUid = "";
	/**
	 * This count and weiKeVoteTotal are strings, so adding or sorting them needs a parse first;
	 * compared as text, "10" sorts before "9".
	 */
	private String weiKeMyVoted = "";// 我的票数
	private String weiKeName = "";// 微课名称
	private String weiKeSchool = "";// 学校
	private String weiKeSubject = "";// 科目
	private String weiKeTeacherName = "";// 教师
	private String weiKeTeacherDesc = "";// 教师简介
	/**
	 * weiKeTeacherRank and weiKeRankInfo carry the same field comment but are distinct fields with
	 * their own getters and setters, so setting one leaves the other unchanged.
	 */
	private String weiKeTeacherRank = "";// 排名
	private String weiKeTeacherIcon = "";// 教师头像
	/**
	 * Kept as text; nothing here checks that it is a well-formed URL before a caller hands it to a
	 * player.
	 */
	private String weiKeVideoUrl = "";// 视频地址
	private String weiKeVoteTotal = "";// 总得票数
	private String weiKeRankInfo = "";// 排名

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getWeiKeCity() {
		return weiKeCity;
	}

	public void setWeiKeCity(String weiKeCity) {
		this.weiKeCity = weiKeCity;
	}

	public String getWeiKeGrade() {
		return weiKeGrade;
	}

	public void setWeiKeGrade(String weiKeGrade) {
		this.weiKeGrade = weiKeGrade;
	}

	public String getWeiKeDesc() {
		return weiKeDesc;
	}

	public void setWeiKeDesc(String weiKeDesc) {
		this.weiKeDesc = weiKeDesc;
	}

	public String getWeiKeHadVoted() {
		return weiKeHadVoted;
	}

	public void setWeiKeHadVoted(String weiKeHadVoted) {
		this.weiKeHadVoted = weiKeHadVoted;
	}

	public String getWeiKeImg() {
		return weiKeImg;
	}

	public void setWeiKeImg(String weiKeImg) {
		this.weiKeImg = weiKeImg;
	}

	public String getWeiKeCanVoteAble() {
		return weiKeCanVoteAble;
	}

	public void setWeiKeCanVoteAble(String weiKeCanVoteAble) {
		this.weiKeCanVoteAble = weiKeCanVoteAble;
	}

	public String getWeiKeLessonUid() {
		return weiKeLessonUid;
	}

	public void setWeiKeLessonUid(String weiKeLessonUid) {
		this.weiKeLessonUid = weiKeLessonUid;
	}

	public String getWeiKeMyVoted() {
		return weiKeMyVoted;
	}

	public void setWeiKeMyVoted(String weiKeMyVoted) {
		this.weiKeMyVoted = weiKeMyVoted;
	}

	public String getWeiKeName() {
		return weiKeName;
	}

	public void setWeiKeName(String weiKeName) {
		this.weiKeName = weiKeName;
	}

	public String getWeiKeSchool() {
		return weiKeSchool;
	}

	public void setWeiKeSchool(String weiKeSchool) {
		this.weiKeSchool = weiKeSchool;
	}

	public String getWeiKeSubject() {
		return weiKeSubject;
	}

	public void setWeiKeSubject(String weiKeSubject) {
		this.weiKeSubject = weiKeSubject;
	}

	public String getWeiKeTeacherName() {
		return weiKeTeacherName;
	}

	public void setWeiKeTeacherName(String weiKeTeacherName) {
		this.weiKeTeacherName = weiKeTeacherName;
	}

	public String getWeiKeTeacherDesc() {
		return weiKeTeacherDesc;
	}

	public void setWeiKeTeacherDesc(String weiKeTeacherDesc) {
		this.weiKeTeacherDesc = weiKeTeacherDesc;
	}

	public String getWeiKeTeacherRank() {
		return weiKeTeacherRank;
	}

	public void setWeiKeTeacherRank(String weiKeTeacherRank) {
		this.weiKeTeacherRank = weiKeTeacherRank;
	}

	public String getWeiKeTeacherIcon() {
		return weiKeTeacherIcon;
	}

	public void setWeiKeTeacherIcon(String weiKeTeacherIcon) {
		this.weiKeTeacherIcon = weiKeTeacherIcon;
	}

	public String getWeiKeVideoUrl() {
		return weiKeVideoUrl;
	}

	public void setWeiKeVideoUrl(String weiKeVideoUrl) {
		this.weiKeVideoUrl = weiKeVideoUrl;
	}

	public String getWeiKeVoteTotal() {
		return weiKeVoteTotal;
	}

	public void setWeiKeVoteTotal(String weiKeVoteTotal) {
		this.weiKeVoteTotal = weiKeVoteTotal;
	}

	public String getWeiKeRankInfo() {
		return weiKeRankInfo;
	}

	public void setWeiKeRankInfo(String weiKeRankInfo) {
		this.weiKeRankInfo = weiKeRankInfo;
	}
}
