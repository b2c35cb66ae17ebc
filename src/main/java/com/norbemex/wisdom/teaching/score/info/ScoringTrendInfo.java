/*
 * Holds one exam of a score trend as nine strings, from date and name to rank, change, beaten
 * share and grade.
 */
package com.norbemex.wisdom.teaching.score.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class ScoringTrendInfo {
	/**
	 * date stays text; sorting on it orders by string, which matches time order only if every date
	 * uses one fixed-width format.
	 */
	private String date = "";// 日期
	private String name = "";// 名称
	private String course = "";// 科目
	/**
	 * Score, average, rank and ratio are not parsed or related to each other here; each setter
	 * stores its argument, null included.
	 */
	private String score = "";// 分数
	private String avgScore = "";// 平均分
	private String rank = "";// 名次
	private String deflection = "";// 升降
	private String ratio = "";// 击败
	private String grade = "";// 级次

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getAvgScore() {
		return avgScore;
	}

	public void setAvgScore(String avgScore) {
		this.avgScore = avgScore;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getDeflection() {
		return deflection;
	}

	public void setDeflection(String deflection) {
		this.deflection = deflection;
	}

	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}
}
