/*
 * Holds one subject name of a micro-lesson filter as a single string, empty by default.
 */
package com.norbemex.wisdom.teaching.message.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class WeiKeSubjectCsvInfo {
	private String subjectRang = "";// 科目

	public String getSubjectRang() {
		return subjectRang;
	}

	public void setSubjectRang(String subjectRang) {
		this.subjectRang = subjectRang;
	}
}
