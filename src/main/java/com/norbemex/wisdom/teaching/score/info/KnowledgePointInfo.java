package com.norbemex.wisdom.teaching.score.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class KnowledgePointInfo {
	private String knowledgePiontCode = "";// 知识点代码
	private String knowledgePiontName = "";// 知识点名称
	private String knowledgePiontFullScore = "";// 分数
	private String knowledgePiontAverScore = "";// 平均分
	private String knowledgePiontClassPercent = "";// 平均掌握率
	private String knowledgePiontPesonScore = "";// 个人得分
	private String knowledgePiontPersonPercent = "";// 个人掌握率

	public String getKnowledgePiontCode() {
		return knowledgePiontCode;
	}

	public void setKnowledgePiontCode(String knowledgePiontCode) {
		this.knowledgePiontCode = knowledgePiontCode;
	}

	public String getKnowledgePiontName() {
		return knowledgePiontName;
	}

	public void setKnowledgePiontName(String knowledgePiontName) {
		this.knowledgePiontName = knowledgePiontName;
	}

	public String getKnowledgePiontFullScore() {
		return knowledgePiontFullScore;
	}

	public void setKnowledgePiontFullScore(String knowledgePiontFullScore) {
		this.knowledgePiontFullScore = knowledgePiontFullScore;
	}

	public String getKnowledgePiontAverScore() {
		return knowledgePiontAverScore;
	}

	public void setKnowledgePiontAverScore(String knowledgePiontAverScore) {
		this.knowledgePiontAverScore = knowledgePiontAverScore;
	}

	public String getKnowledgePiontClassPercent() {
		return knowledgePiontClassPercent;
	}

	public void setKnowledgePiontClassPercent(String knowledgePiontClassPercent) {
		this.knowledgePiontClassPercent = knowledgePiontClassPercent;
	}

	public String getKnowledgePiontPesonScore() {
		return knowledgePiontPesonScore;
	}

	public void setKnowledgePiontPesonScore(String knowledgePiontPesonScore) {
		this.knowledgePiontPesonScore = knowledgePiontPesonScore;
	}

	public String getKnowledgePiontPersonPercent() {
		return knowledgePiontPersonPercent;
	}

	public void setKnowledgePiontPersonPercent(String knowledgePiontPersonPercent) {
		this.knowledgePiontPersonPercent = knowledgePiontPersonPercent;
	}
}
