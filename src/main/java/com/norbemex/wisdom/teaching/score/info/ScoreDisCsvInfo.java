/*
 * Holds one score-band row as strings: band, count, share, color and the self value.
 */
package com.norbemex.wisdom.teaching.score.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class ScoreDisCsvInfo {
	private String scoreSection = "";// 分数段
	private String pNumber = "";// 人数
	/**
	 * ratio stays text and is not recomputed from the count here, so the shares of a set of rows
	 * need not add up to anything.
	 */
	private String ratio = "";// 占比
	private String color = "";// 颜色
	/**
	 * self has no column note; it is stored and returned unchanged.
	 */
	private String self = "";

	public String getScoreSection() {
		return scoreSection;
	}

	public void setScoreSection(String scoreSection) {
		this.scoreSection = scoreSection;
	}

	public String getpNumber() {
		return pNumber;
	}

	public void setpNumber(String pNumber) {
		this.pNumber = pNumber;
	}

	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSelf() {
		return self;
	}

	public void setSelf(String self) {
		this.self = self;
	}
}
