/*
 * Holds one list entry as seventeen strings: displayMode, puctaType, four text values, three
 * numbered picture pairs, puctaUid, puctaCTime and a cmd, action and parameter set. It has no
 * logic; every getter returns what the matching setter last stored.
 */
package com.norbemex.wisdom.teaching.score.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class NewsInfo {
	/**
	 * No field here decides which of the others are used; displayMode is stored as text, and any
	 * choice based on it is made by the code reading this object.
	 */
	private String displayMode = "";
	private String puctaType = "";
	private String title = "";
	private String subTitle = "";
	private String descText = "";
	private String marks = "";
	/**
	 * The pictures come as three numbered pairs of small and icon values; each of the six is set
	 * on its own, so an entry may fill any of them and leave the rest empty.
	 */
	private String picture_01_small = "";
	private String picture_01_icon = "";
	private String picture_02_small = "";
	private String picture_02_icon = "";
	private String picture_03_small = "";
	private String picture_03_icon = "";
	/**
	 * puctaUid and puctaCTime are kept as raw text with no format check.
	 */
	private String puctaUid = "";
	private String puctaCTime = "";
	/**
	 * cmd, action and actionParameter are stored as given and should be set together, since
	 * nothing here fills one from another.
	 */
	private String cmd = "";
	private String action = "";
	private String actionParameter = "";

	public String getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(String displayMode) {
		this.displayMode = displayMode;
	}

	public String getPuctaType() {
		return puctaType;
	}

	public void setPuctaType(String puctaType) {
		this.puctaType = puctaType;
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

	public String getMarks() {
		return marks;
	}

	public void setMarks(String marks) {
		this.marks = marks;
	}

	public String getPicture_01_small() {
		return picture_01_small;
	}

	public void setPicture_01_small(String picture_01_small) {
		this.picture_01_small = picture_01_small;
	}

	public String getPicture_01_icon() {
		return picture_01_icon;
	}

	public void setPicture_01_icon(String picture_01_icon) {
		this.picture_01_icon = picture_01_icon;
	}

	public String getPicture_02_small() {
		return picture_02_small;
	}

	public void setPicture_02_small(String picture_02_small) {
		this.picture_02_small = picture_02_small;
	}

	public String getPicture_02_icon() {
		return picture_02_icon;
	}

	public void setPicture_02_icon(String picture_02_icon) {
		this.picture_02_icon = picture_02_icon;
	}

	public String getPicture_03_small() {
		return picture_03_small;
	}

	public void setPicture_03_small(String picture_03_small) {
		this.picture_03_small = picture_03_small;
	}

	public String getPicture_03_icon() {
		return picture_03_icon;
	}

	public void setPicture_03_icon(String picture_03_icon) {
		this.picture_03_icon = picture_03_icon;
	}

	public String getPuctaUid() {
		return puctaUid;
	}

	public void setPuctaUid(String puctaUid) {
		this.puctaUid = puctaUid;
	}

	public String getPuctaCTime() {
		return puctaCTime;
	}

	public void setPuctaCTime(String puctaCTime) {
		this.puctaCTime = puctaCTime;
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

	/**
	 * Setters, this one included, accept null and store it, replacing the empty default.
	 */
	public void setActionParameter(String actionParameter) {
		this.actionParameter = actionParameter;
	}
}
