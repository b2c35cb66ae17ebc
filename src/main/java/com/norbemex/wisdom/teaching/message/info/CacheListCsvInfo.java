/*
 * A mutable holder for one cached list's metadata: the list uid, two command/action/parameter
 * triples for loading more, and a praise summary. Every field is text and starts empty.
 */
package com.norbemex.wisdom.teaching.message.info;

/**
 * One cached list (SQLiteDBUtil's list cache): its uid and the requests that load newer
 * (drag after) and older (drag before) items, and the praise text shown above an album list.
 */
public class CacheListCsvInfo {
	/**
	 * Keys the cache entry; one list uid has one set of drag requests.
	 */
	private String listUid = "";
	/**
	 * Command, action and parameter together make one request, like the three parts set on
	 * UIShowRequest.
	 */
	private String dragBeforeCommand = "";
	private String dragBeforeAction = "";
	private String dragBeforeParameter = "";
	/**
	 * The second triple, used the same way for the other direction.
	 */
	private String dragAfterCommand = "";
	private String dragAfterAction = "";
	private String dragAfterParameter = "";
	/**
	 * Holds markup, so it needs HTML rendering rather than plain text.
	 */
	private String praiseCount = ""; // 获赞次数（HTML）

	public String getListUid() {
		return listUid;
	}

	/**
	 * No checking is done; an empty value is stored as given.
	 */
	public void setListUid(String listUid) {
		this.listUid = listUid;
	}

	public String getDragBeforeCommand() {
		return dragBeforeCommand;
	}

	public void setDragBeforeCommand(String dragBeforeCommand) {
		this.dragBeforeCommand = dragBeforeCommand;
	}

	public String getDragBeforeAction() {
		return dragBeforeAction;
	}

	public void setDragBeforeAction(String dragBeforeAction) {
		this.dragBeforeAction = dragBeforeAction;
	}

	public String getDragBeforeParameter() {
		return dragBeforeParameter;
	}

	public void setDragBeforeParameter(String dragBeforeParameter) {
		this.dragBeforeParameter = dragBeforeParameter;
	}

	public String getDragAfterCommand() {
		return dragAfterCommand;
	}

	public void setDragAfterCommand(String dragAfterCommand) {
		this.dragAfterCommand = dragAfterCommand;
	}

	public String getDragAfterAction() {
		return dragAfterAction;
	}

	public void setDragAfterAction(String dragAfterAction) {
		this.dragAfterAction = dragAfterAction;
	}

	public String getDragAfterParameter() {
		return dragAfterParameter;
	}

	public void setDragAfterParameter(String dragAfterParameter) {
		this.dragAfterParameter = dragAfterParameter;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		// Overwrites the whole text; nothing is counted here.
		this.praiseCount = praiseCount;
	}
}
