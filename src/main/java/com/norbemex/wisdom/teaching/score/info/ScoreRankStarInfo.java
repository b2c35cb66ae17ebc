/*
 * Holds one ranking row as six strings: rank, head icon, name, score, student number and change.
 */
package com.norbemex.wisdom.teaching.score.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class ScoreRankStarInfo {
	/**
	 * rank stays text and is not checked against score, so rows keep whatever order and values the
	 * source gave.
	 */
	private String rank = "";// 名次
	private String headIcon = "";// 头像
	private String name = "";// 姓名
	private String score = "";// 分数
	private String stuNo = "";// 学号
	/**
	 * updown is stored as given; its sign or marker format is not checked.
	 */
	private String updown = "";// 升降

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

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

	public String getStuNo() {
		return stuNo;
	}

	public void setStuNo(String stuNo) {
		this.stuNo = stuNo;
	}

	public String getUpdown() {
		return updown;
	}

	public void setUpdown(String updown) {
		this.updown = updown;
	}
}
