/*
 * Holds one student's attendance row with up to six registration time and status pairs.
 * getAtten_result turns the stored code into a Chinese label for display, and getResult turns a
 * stored Chinese label back into a code joined to the user id. Unlike RollcDetailCsvInfo, every
 * string starts empty, and the code normal also reads as 出勤.
 */
package com.norbemex.wisdom.teaching.message.info;

import java.util.ArrayList;

public class RollcDetailNewCsvInfo {
	public String user_account_uid = "";// 用户id
	public String user_name = "";// 用户名称
	public String user_head_icon = "";// 用户头像
	public String stu_code = "";// 学生的学号
	/**
	 * Null here makes both getAtten_result and getResult throw NullPointerException.
	 */
	public String atten_result = "";// 考勤结果，normal-正常出勤,late-迟到,miss-缺勤,equit-早退
	/**
	 * The six numbered time and status pairs are separate fields. Nothing ties a time to its
	 * status or checks the order between slots, and code that walks them must call each getter by
	 * name.
	 */
	public String reg_time_1 = "";
	public String reg_status_1 = "";
	public String reg_time_2 = "";
	public String reg_status_2 = "";
	public String reg_time_3 = "";
	public String reg_status_3 = "";
	public String reg_time_4 = "";
	public String reg_status_4 = "";
	public String reg_time_5 = "";
	public String reg_status_5 = "";
	public String reg_time_6 = "";
	public String reg_status_6 = "";
	/**
	 * Filled only through addAnswerOption; getOptionList hands back this same list, not a copy.
	 */
	private ArrayList<String> optionList = new ArrayList<String>();

	public RollcDetailNewCsvInfo() {

	}

	/**
	 * The registration slots stay empty.
	 */
	public RollcDetailNewCsvInfo(String user_account_uid, String user_name,
			String user_head_icon, String stu_code, String atten_result) {
		// Null arguments replace the empty defaults with null.
		this.user_account_uid = user_account_uid;
		this.user_name = user_name;
		this.user_head_icon = user_head_icon;
		this.stu_code = stu_code;
		this.atten_result = atten_result;
	}

	/**
	 * Sets the six registration times but leaves user_head_icon and all six reg_status fields
	 * empty.
	 */
	public RollcDetailNewCsvInfo(String user_account_uid, String user_name,
			String stu_code, String atten_result, String reg_time_1,
			String reg_time_2, String reg_time_3, String reg_time_4,
			String reg_time_5, String reg_time_6) {
		this.user_account_uid = user_account_uid;
		this.user_name = user_name;
		this.stu_code = stu_code;
		this.atten_result = atten_result;
		this.reg_time_1 = reg_time_1;
		this.reg_time_2 = reg_time_2;
		this.reg_time_3 = reg_time_3;
		this.reg_time_4 = reg_time_4;
		this.reg_time_5 = reg_time_5;
		this.reg_time_6 = reg_time_6;
	}

	public String getUser_account_uid() {
		return user_account_uid;
	}

	public void setUser_account_uid(String user_account_uid) {
		this.user_account_uid = user_account_uid;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_head_icon() {
		return user_head_icon;
	}

	public void setUser_head_icon(String user_head_icon) {
		this.user_head_icon = user_head_icon;
	}

	public String getStu_code() {
		return stu_code;
	}

	public void setStu_code(String stu_code) {
		this.stu_code = stu_code;
	}

	/**
	 * Checked in order: "" and "normal" both give 出勤, "late" gives 迟到, "miss" gives 缺勤 and "equit"
	 * gives 早退. Any other text is returned unchanged, for example "absent".
	 */
	public String getAtten_result() {
		return atten_result.equals("") ? "出勤"
				: atten_result.equals("late") ? "迟到"
						: atten_result.equals("miss") ? "缺勤"
								: atten_result.equals("equit") ? "早退"
										: atten_result.equals("normal") ? "出勤"
												: atten_result;
	}

	/**
	 * Stores the value unchanged, so callers may pass either a code or a label, but getResult
	 * recognises only labels.
	 */
	public void setAtten_result(String atten_result) {
		this.atten_result = atten_result;
	}

	public String getReg_time_1() {
		return reg_time_1;
	}

	public void setReg_time_1(String reg_time_1) {
		this.reg_time_1 = reg_time_1;
	}

	public String getReg_status_1() {
		return reg_status_1;
	}

	public void setReg_status_1(String reg_status_1) {
		this.reg_status_1 = reg_status_1;
	}

	public String getReg_time_2() {
		return reg_time_2;
	}

	public void setReg_time_2(String reg_time_2) {
		this.reg_time_2 = reg_time_2;
	}

	public String getReg_status_2() {
		return reg_status_2;
	}

	public void setReg_status_2(String reg_status_2) {
		this.reg_status_2 = reg_status_2;
	}

	public String getReg_time_3() {
		return reg_time_3;
	}

	public void setReg_time_3(String reg_time_3) {
		this.reg_time_3 = reg_time_3;
	}

	public String getReg_status_3() {
		return reg_status_3;
	}

	public void setReg_status_3(String reg_status_3) {
		this.reg_status_3 = reg_status_3;
	}

	public String getReg_time_4() {
		return reg_time_4;
	}

	public void setReg_time_4(String reg_time_4) {
		this.reg_time_4 = reg_time_4;
	}

	public String getReg_status_4() {
		return reg_status_4;
	}

	public void setReg_status_4(String reg_status_4) {
		this.reg_status_4 = reg_status_4;
	}

	public String getReg_time_5() {
		return reg_time_5;
	}

	public void setReg_time_5(String reg_time_5) {
		this.reg_time_5 = reg_time_5;
	}

	public String getReg_status_5() {
		return reg_status_5;
	}

	public void setReg_status_5(String reg_status_5) {
		this.reg_status_5 = reg_status_5;
	}

	public String getReg_time_6() {
		return reg_time_6;
	}

	public void setReg_time_6(String reg_time_6) {
		this.reg_time_6 = reg_time_6;
	}

	public String getReg_status_6() {
		return reg_status_6;
	}

	public void setReg_status_6(String reg_status_6) {
		this.reg_status_6 = reg_status_6;
	}

	public ArrayList<String> getOptionList() {
		return optionList;
	}

	/**
	 * Appends without checking for duplicates, so adding "A" twice keeps two entries.
	 */
	public void addAnswerOption(String option) {
		optionList.add(option);
	}

	/**
	 * Matches the Chinese labels, not the stored codes. With user_account_uid "u1" and
	 * atten_result set to "缺勤", the result is "u1,miss". With atten_result "miss" or "normal" it
	 * is "u1,what", since neither equals a label.
	 */
	public String getResult() {
		String result;
		if (atten_result.equals("迟到")) {
			result = "late";
		} else if (atten_result.equals("缺勤")) {
			result = "miss";
		} else if (atten_result.equals("早退")) {
			result = "equit";
		} else {
			result = "what";
		}
		return user_account_uid + "," + result;
	}
}
