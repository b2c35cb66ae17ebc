/*
 * Holds the user, school, class and course data of a reply. As in BaseResponse, every setter
 * stores empty instead of null, so callers can use the getters without null checks.
 */
package com.norbemex.wisdom.teaching.message.response;

/**
 * A user's data as user_login, user_info_get and user_switch_teacher_class_course reply it.
 */
public class LoginResponse extends BaseResponse {

	/**
	 * userAccount and userAccountUid are independent strings; nothing here derives one from the
	 * other.
	 */
	private String userAccount = "";

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount == null ? "" : userAccount;
	}

	private String userAccountUid = "";

	public String getUserAccountUid() {
		return userAccountUid;
	}

	public void setUserAccountUid(String userAccountUid) {
		this.userAccountUid = userAccountUid == null ? "" : userAccountUid;
	}

	private String userName = "";

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName == null ? "" : userName;
	}

	/**
	 * Two head-image URLs are kept, raw and icon. Each is set separately, so either can be empty
	 * while the other is not.
	 */
	private String userHeadRawUrl = "";

	public String getUserHeadRawUrl() {
		return userHeadRawUrl;
	}

	public void setUserHeadRawUrl(String userHeadRawUrl) {
		this.userHeadRawUrl = userHeadRawUrl == null ? "" : userHeadRawUrl;
	}

	private String userHeadIconUrl = "";

	public String getUserHeadIconUrl() {
		return userHeadIconUrl;
	}

	public void setUserHeadIconUrl(String userHeadIconUrl) {
		this.userHeadIconUrl = userHeadIconUrl == null ? "" : userHeadIconUrl;
	}

	private String userContactPhone = "";

	public String getUserContactPhone() {
		return userContactPhone;
	}

	public void setUserContactPhone(String userContactPhone) {
		this.userContactPhone = userContactPhone == null ? "" : userContactPhone;
	}

	/**
	 * schoolId and schoolName are set one by one, and an id that was never set reads as an empty
	 * string, not null.
	 */
	private String schoolId = "";

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId == null ? "" : schoolId;
	}

	private String schoolName = "";

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName == null ? "" : schoolName;
	}

	/**
	 * Each class and course field has its own setter, and a null passed in becomes empty rather
	 * than keeping the previous value.
	 */
	private String deptId = "";

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId == null ? "" : deptId;
	}

	private String deptName = "";

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName == null ? "" : deptName;
	}

	private String teachCourseId = "";

	public String getTeachCourseId() {
		return teachCourseId;
	}

	public void setTeachCourseId(String teachCourseId) {
		this.teachCourseId = teachCourseId == null ? "" : teachCourseId;
	}

	private String teachCourseName = "";

	public String getTeachCourseName() {
		return teachCourseName;
	}

	public void setTeachCourseName(String teachCourseName) {
		this.teachCourseName = teachCourseName == null ? "" : teachCourseName;
	}

}
