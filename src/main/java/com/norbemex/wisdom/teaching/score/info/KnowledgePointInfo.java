/*
 * Holds one knowledge point's scores for a class and for one person as raw strings; nothing is
 * parsed or checked here, so the readers decide how to turn the score and percent texts into
 * numbers.
 */
package com.norbemex.wisdom.teaching.score.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class KnowledgePointInfo {
	/**
	 * The field defaults hold only until a setter runs: every setter stores its argument as given,
	 * null included, so getters return null after a set with null.
	 */
	private String knowledgePointCode = "";// 知识点代码
	private String knowledgePointName = "";// 知识点名称
	/**
	 * Score and percent values stay text; a caller that parses them must allow for the empty
	 * default, which Integer.parseInt and Double.parseDouble reject with NumberFormatException.
	 */
	private String knowledgePointFullScore = "";// 分数
	private String knowledgePointAverScore = "";// 平均分
	/**
	 * Class and person percents are separate fields and are not derived from the scores here.
	 */
	private String knowledgePointClassPercent = "";// 平均掌握率
	private String knowledgePointPersonScore = "";// 个人得分
	private String knowledgePointPersonPercent = "";// 个人掌握率

	public String getKnowledgePointCode() {
		return knowledgePointCode;
	}

	public void setKnowledgePointCode(String knowledgePointCode) {
		this.knowledgePointCode = knowledgePointCode;
	}

	public String getKnowledgePointName() {
		return knowledgePointName;
	}

	public void setKnowledgePointName(String knowledgePointName) {
		this.knowledgePointName = knowledgePointName;
	}

	public String getKnowledgePointFullScore() {
		return knowledgePointFullScore;
	}

	public void setKnowledgePointFullScore(String knowledgePointFullScore) {
		this.knowledgePointFullScore = knowledgePointFullScore;
	}

	public String getKnowledgePointAverScore() {
		return knowledgePointAverScore;
	}

	public void setKnowledgePointAverScore(String knowledgePointAverScore) {
		this.knowledgePointAverScore = knowledgePointAverScore;
	}

	public String getKnowledgePointClassPercent() {
		return knowledgePointClassPercent;
	}

	public void setKnowledgePointClassPercent(String knowledgePointClassPercent) {
		this.knowledgePointClassPercent = knowledgePointClassPercent;
	}

	public String getKnowledgePointPersonScore() {
		return knowledgePointPersonScore;
	}

	public void setKnowledgePointPersonScore(String knowledgePointPersonScore) {
		this.knowledgePointPersonScore = knowledgePointPersonScore;
	}

	public String getKnowledgePointPersonPercent() {
		return knowledgePointPersonPercent;
	}

	public void setKnowledgePointPersonPercent(String knowledgePointPersonPercent) {
		this.knowledgePointPersonPercent = knowledgePointPersonPercent;
	}
}
