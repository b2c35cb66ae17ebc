/*
 * Holds one read-list row as five strings, with plain getters and setters and no other logic.
 */
package com.norbemex.wisdom.teaching.score.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class NewsReadedListInfo {
	private String icon = "";
	private String title = "";
	private String subTitle = "";
	/**
	 * Count and duration stay text; the setters store any value, null included, without checking
	 * that it is numeric.
	 */
	private String num = "";// 播放次数
	private String time = "";// 播放时长

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
