/*
 * Holds one paper detail row, a key, a title, a text and a URL, as strings with no checks.
 */
package com.norbemex.wisdom.teaching.score.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class PaperDetailsInfo {
	/**
	 * Setters store their argument unchanged, so ques_content_key and visit_url are not trimmed,
	 * validated or encoded here.
	 */
	private String ques_content_key = "";
	private String title = "";
	private String content_text = "";
	/**
	 * visit_url stays a plain string, not a parsed URL.
	 */
	private String visit_url = "";

	public String getQues_content_key() {
		return ques_content_key;
	}

	public void setQues_content_key(String ques_content_key) {
		this.ques_content_key = ques_content_key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent_text() {
		return content_text;
	}

	public void setContent_text(String content_text) {
		this.content_text = content_text;
	}

	public String getVisit_url() {
		return visit_url;
	}

	public void setVisit_url(String visit_url) {
		this.visit_url = visit_url;
	}
}
