/*
 * Holds one class-and-course entry of a teacher's switch list as plain strings, each starting
 * empty.
 */
package com.norbemex.wisdom.teaching.message.info;

/**
 * One class and course the teacher teaches; selected is "Y" for the current one.
 */
public class TeacherSwitchClassCourseInfo {
	/**
	 * The setters here store what they are given without a null check, so a null passed in comes
	 * back from the getter. selected is text rather than a boolean, so callers compare the string.
	 */
	private String selected = "";
	private String deptId = "";// 班级ID
	private String deptName = "";// 班级名称
	private String courseId = "";// 课程ID
	private String courseName = "";// 课程名称
	private String teacherUid = "";// 任课教师UID

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getTeacherUid() {
		return teacherUid;
	}

	public void setTeacherUid(String teacherUid) {
		this.teacherUid = teacherUid;
	}
}
