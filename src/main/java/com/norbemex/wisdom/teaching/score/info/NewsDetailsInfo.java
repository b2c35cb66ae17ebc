/*
 * Holds the detail of one posted item as strings, including three readedList values that travel
 * together as a cmd, action and parameter set for the read list; the class only stores them and
 * acts on none.
 */
package com.norbemex.wisdom.teaching.score.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class NewsDetailsInfo {
	/**
	 * Each setter stores its argument unchecked, null included, so the empty defaults are not
	 * guaranteed once a reader sets a field.
	 */
	private String title = "";// 标题
	private String author = "";// 发布者
	private String authorIcon = "";// 发布者头像
	private String time = "";// 发布时间
	private String content = "";// 正文
	/**
	 * The read count stays text and is not checked against the read list fields below.
	 */
	private String readed = "";// 已读数
	/**
	 * Keep these three in step: the class holds them separately, and nothing here ties a cmd to
	 * its action or parameter.
	 */
	private String readedListCmd = "";// 已读列表_cmd
	private String readedListAction = "";// 已读列表_action
	private String readedListActionParameter = "";// 已读列表_action_parameter

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthorIcon() {
		return authorIcon;
	}

	public void setAuthorIcon(String authorIcon) {
		this.authorIcon = authorIcon;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReaded() {
		return readed;
	}

	public void setReaded(String readed) {
		this.readed = readed;
	}

	public String getReadedListCmd() {
		return readedListCmd;
	}

	public void setReadedListCmd(String readedListCmd) {
		this.readedListCmd = readedListCmd;
	}

	public String getReadedListAction() {
		return readedListAction;
	}

	public void setReadedListAction(String readedListAction) {
		this.readedListAction = readedListAction;
	}

	public String getReadedListActionParameter() {
		return readedListActionParameter;
	}

	public void setReadedListActionParameter(String readedListActionParameter) {
		this.readedListActionParameter = readedListActionParameter;
	}
}
