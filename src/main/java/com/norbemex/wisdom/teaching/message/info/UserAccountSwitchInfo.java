/*
 * Holds one entry of the account switch list: the account's identity, phone and school, plus a
 * selected marker, all as strings.
 */
package com.norbemex.wisdom.teaching.message.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class UserAccountSwitchInfo {
	/**
	 * selected is text, not a boolean, so callers compare the string; setters take any value,
	 * including null, and the getters return it unchanged.
	 */
	private String selected = "";// 选择
	private String userAccount = "";// 用户账号
	/**
	 * userId and userAccount are independent strings; nothing here checks that they refer to the
	 * same user.
	 */
	private String userId = "";// 用户id
	private String userName = "";// 用户姓名
	private String userPhoneNumber = "";// 手机号码
	private String userSchoolId = "";// 学校编号
	private String userSchoolName = "";// 学校名称

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhoneNumber() {
		return userPhoneNumber;
	}

	public void setUserPhoneNumber(String userPhoneNumber) {
		this.userPhoneNumber = userPhoneNumber;
	}

	public String getUserSchoolId() {
		return userSchoolId;
	}

	public void setUserSchoolId(String userSchoolId) {
		this.userSchoolId = userSchoolId;
	}

	public String getUserSchoolName() {
		return userSchoolName;
	}

	public void setUserSchoolName(String userSchoolName) {
		this.userSchoolName = userSchoolName;
	}
}
