/*
 * Holds one student's roll call row. It maps the stored result code to a Chinese label for display
 * and builds a uid-and-code string from a stored label.
 */
package com.norbemex.wisdom.teaching.message.info;

import java.util.ArrayList;

/**
 * One student's roll call row. Unlike the other rows, most public string fields start null;
 * rollc_result starts empty, so a row whose result was never set reads as 出勤.
 */
public class RollcDetailCsvInfo {
	public String user_account_uid;// 用户id
	public String user_name;// 用户名称
	public String user_head_icon;// 用户头像
	public String stu_code;// 学生的学号
	/**
	 * Setting null here makes getRollc_result and getResult throw NullPointerException, since both
	 * call equals on it.
	 */
	public String rollc_result = "";// 点名结果,late-迟到,miss-缺勤,equit-早退
	public String name_simplicity;// 名字的简拼
	public String isChoose = "";
	/**
	 * Filled by addAnswerOption. getOptionList returns this same list, so changes made through it
	 * alter the row.
	 */
	private ArrayList<String> optionList = new ArrayList<String>();

	public String getName_simplicity() {
		return name_simplicity;
	}

	public void setName_simplicity(String name_simplicity) {
		this.name_simplicity = name_simplicity;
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

	public String getIsChoose() {
		return isChoose;
	}

	public void setIsChoose(String isChoose) {
		this.isChoose = isChoose;
	}

	/**
	 * Unknown codes pass through unchanged: "late" gives 迟到, "" gives 出勤, and "absent" stays
	 * "absent".
	 */
	public String getRollc_result() {
		return rollc_result.equals("") ? "出勤"
				: rollc_result.equals("late") ? "迟到"
						: rollc_result.equals("miss") ? "缺勤"
								: rollc_result.equals("equit") ? "早退"
										: rollc_result;
	}

	public void setRollc_result(String rollc_result) {
		this.rollc_result = rollc_result;
	}

	public ArrayList<String> getOptionList() {
		return optionList;
	}

	public void addAnswerOption(String option) {
		optionList.add(option);
	}

	/**
	 * Compares against the Chinese labels, not the codes. With user_account_uid "u1", calling
	 * setRollc_result("迟到") yields "u1,late", but setRollc_result("late") yields "u1,what". An
	 * unset uid appears as the text null.
	 */
	public String getResult() {
		String result;
		if (rollc_result.equals("迟到")) {
			result = "late";
		} else if (rollc_result.equals("缺勤")) {
			result = "miss";
		} else if (rollc_result.equals("早退")) {
			result = "equit";
		} else {
			result = "what";
		}

		return user_account_uid + "," + result;
	}
}
