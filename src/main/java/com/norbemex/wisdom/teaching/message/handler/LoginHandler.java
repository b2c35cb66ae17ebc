/*
 * Maps the user, school, department and course tags of a login-style reply onto LoginResponse
 * setters, leaving the common error tags to the base handler.
 */
package com.norbemex.wisdom.teaching.message.handler;

import com.norbemex.wisdom.teaching.message.response.LoginResponse;

/**
 * Reads a user's data out of the reply to user_login, user_info_get or
 * user_switch_teacher_class_course.
 */
public class LoginHandler extends BaseResponseHandler<LoginResponse> {

	public LoginHandler() {
		super(LoginResponse.class);
	}

	/**
	 * Lets a caller have its infobus element create a subclass of LoginResponse while keeping
	 * these tag mappings.
	 */
	public LoginHandler(Class<? extends LoginResponse> type) {
		super(type);
	}

	/**
	 * The same object as getResponse, so it is null if no infobus element was parsed.
	 */
	public LoginResponse getLoginResponse() {
		return getResponse();
	}

	@Override
	protected void setValue(LoginResponse response, String tag, String value) {
		// Each tag sets one field; a repeated tag overwrites the earlier value.
		if (tag.equals("user_account")) {
			response.setUserAccount(value);
		} else if (tag.equals("user_account_uid")) {
			response.setUserAccountUid(value);
		} else if (tag.equals("user_name")) {
			response.setUserName(value);
		} else if (tag.equals("user_head_raw_url")) {
			response.setUserHeadRawUrl(value);
		} else if (tag.equals("user_head_icon_url")) {
			response.setUserHeadIconUrl(value);
		} else if (tag.equals("user_contact_phone")) {
			response.setUserContactPhone(value);
		} else if (tag.equals("school_id")) {
			response.setSchoolId(value);
		} else if (tag.equals("school_name")) {
			response.setSchoolName(value);
		} else if (tag.equals("dept_id")) {
			response.setDeptId(value);
		} else if (tag.equals("dept_name")) {
			response.setDeptName(value);
		} else if (tag.equals("teach_course_id")) {
			response.setTeachCourseId(value);
		} else if (tag.equals("teach_course_name")) {
			response.setTeachCourseName(value);
		} else {
			super.setValue(response, tag, value);
		}
	}
}
