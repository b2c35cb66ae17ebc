package com.norbemex.wisdom.teaching.message.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class WeiKeSubjectCsvInfo {
	private String sbujectRang = "";// 科目

	public String getSbujectRang() {
		return sbujectRang;
	}

	public void setSbujectRang(String sbujectRang) {
		this.sbujectRang = sbujectRang;
	}
}
