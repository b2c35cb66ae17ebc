/*
 * Holds one region choice of a micro-lesson filter, its name and its id, as two strings.
 */
package com.norbemex.wisdom.teaching.message.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class WeiKeRegionCsvInfo {
	private String regionRang = "";// 区县
	/**
	 * The id and the name are set separately, so nothing here keeps the two matched.
	 */
	private String regionRangId = "";// 赛区ID

	public String getRegionRang() {
		return regionRang;
	}

	public void setRegionRang(String regionRang) {
		this.regionRang = regionRang;
	}

	public String getRegionRangId() {
		return regionRangId;
	}

	public void setRegionRangId(String regionRangId) {
		this.regionRangId = regionRangId;
	}
}
