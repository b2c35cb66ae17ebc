/*
 * Writes one target teacher uid as an escaped switch_to_teacher_uid element.
 */
package com.norbemex.wisdom.teaching.message.request;

import android.content.Context;

import com.norbemex.wisdom.teaching.util.NorbemexEnumUtil;

/**
 * Switches the teacher to another of their class and course pairs.
 */
public class UserSwitchTeacherClassCourseRequest extends BaseRequest {

	public UserSwitchTeacherClassCourseRequest() {
		setTransCode(NorbemexEnumUtil.TransCode.UserSwitchTeacherClassCourse.toString());
	}

	/**
	 * Starts empty, so a request built without setSwitchToTeacherUid sends an empty element; a
	 * null set here reaches escapeText and stays null.
	 */
	private String switchToTeacherUid = "";

	public String getSwitchToTeacherUid() {
		return switchToTeacherUid;
	}

	public void setSwitchToTeacherUid(String switchToTeacherUid) {
		this.switchToTeacherUid = switchToTeacherUid;
	}

	@Override
	public String getExtraXMLString(Context context) {
		String sXML = "";
		sXML += "    <switch_to_teacher_uid>" + escapeText(switchToTeacherUid) + "</switch_to_teacher_uid>\n";
		return sXML;
	}

	private static String escapeText(String value) {
		return value == null ? null : value.replace("<", "&lt;").replace(">", "&gt;");
	}
}
