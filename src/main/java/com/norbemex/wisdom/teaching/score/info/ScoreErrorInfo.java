/*
 * Holds one student row of a question's result as five strings, with no checks on any value.
 */
package com.norbemex.wisdom.teaching.score.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class ScoreErrorInfo {
	/**
	 * Setters store null if given it, replacing the empty default.
	 */
	private String headIcon = "";// 头像
	private String name = "";// 姓名
	/**
	 * Score, video time and view count stay text; a caller parsing them must handle the empty
	 * default and any null a setter stored.
	 */
	private String score = "";// 得分
	private String videoTime = "";// 查看视频时长
	private String viewCount = "";// 观看次数

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getVideoTime() {
		return videoTime;
	}

	public void setVideoTime(String videoTime) {
		this.videoTime = videoTime;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}
}
