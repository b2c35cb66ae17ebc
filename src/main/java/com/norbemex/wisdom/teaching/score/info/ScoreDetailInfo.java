/*
 * Holds one score detail row as eleven strings: a row id, display and indent modes, icon and text
 * values, a cmd, action and parameter set, and exInfo01. Nothing is parsed here.
 */
package com.norbemex.wisdom.teaching.score.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class ScoreDetailInfo {
	/**
	 * rowId is text, and nothing here keeps it unique; duplicates are stored as given.
	 */
	private String rowId = "";
	/**
	 * displayMode and descTextIndentMode are stored as text; any choice made from them happens in
	 * the code that reads this row.
	 */
	private String displayMode = "";
	private String icon = "";
	private String title = "";
	private String subTitle = "";
	private String descText = "";
	private String descTextIndentMode = "";
	/**
	 * The three action values are independent fields; set them together, since none is derived
	 * from another.
	 */
	private String cmd = "";
	private String action = "";
	private String actionParameter = "";
	/**
	 * exInfo01 is an extra string column stored unchanged.
	 */
	private String exInfo01 = "";

	public String getRowId() {
		return rowId;
	}

	public void setRowId(String rowId) {
		this.rowId = rowId;
	}

	public String getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(String displayMode) {
		this.displayMode = displayMode;
	}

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

	public String getDescText() {
		return descText;
	}

	public void setDescText(String descText) {
		this.descText = descText;
	}

	public String getDescTextIndentMode() {
		return descTextIndentMode;
	}

	public void setDescTextIndentMode(String descTextIndentMode) {
		this.descTextIndentMode = descTextIndentMode;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getActionParameter() {
		return actionParameter;
	}

	public void setActionParameter(String actionParameter) {
		this.actionParameter = actionParameter;
	}

	public String getExInfo01() {
		return exInfo01;
	}

	public void setExInfo01(String exInfo01) {
		this.exInfo01 = exInfo01;
	}
}
