/*
 * Holds one contest-area row as its name and its ID, each with a getter and a setter that store
 * whatever they are given, null included.
 */
package com.norbemex.wisdom.teaching.score.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class WeiKeVoteAreaCsvInfo {
	private String voteArea = "";// 赛区名称
	private String voteAreaId = "";// 赛区ID

	public String getVoteArea() {
		return voteArea;
	}

	public void setVoteArea(String voteArea) {
		this.voteArea = voteArea;
	}

	public String getVoteAreaId() {
		return voteAreaId;
	}

	public void setVoteAreaId(String voteAreaId) {
		this.voteAreaId = voteAreaId;
	}
}
