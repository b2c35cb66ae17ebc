/*
 * Holds one timetable row: a number, a start and end time, and seven course strings, all starting
 * empty, with a getter and setter for each and no checks.
 */
package com.norbemex.wisdom.teaching.message.info;

public class ScheduleListInfo {
	private String class_no = "";
	/**
	 * Times are kept as text, so nothing checks that the start comes before the end.
	 */
	private String start_time = "";
	private String end_time = "";
	/**
	 * The seven course slots are separate fields with no indexed access, so code that loops over
	 * them must call each getter by name.
	 */
	private String w_1_course = "";
	private String w_2_course = "";
	private String w_3_course = "";
	private String w_4_course = "";
	private String w_5_course = "";
	private String w_6_course = "";
	private String w_7_course = "";

	/**
	 * Only the default constructor exists, so rows are filled through setters, and class_no is
	 * never parsed into a number here.
	 */
	public String getClass_no() {
		return class_no;
	}

	public void setClass_no(String class_no) {
		this.class_no = class_no;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getW_1_course() {
		return w_1_course;
	}

	public void setW_1_course(String w_1_course) {
		this.w_1_course = w_1_course;
	}

	public String getW_2_course() {
		return w_2_course;
	}

	public void setW_2_course(String w_2_course) {
		this.w_2_course = w_2_course;
	}

	public String getW_3_course() {
		return w_3_course;
	}

	public void setW_3_course(String w_3_course) {
		this.w_3_course = w_3_course;
	}

	public String getW_4_course() {
		return w_4_course;
	}

	public void setW_4_course(String w_4_course) {
		this.w_4_course = w_4_course;
	}

	public String getW_5_course() {
		return w_5_course;
	}

	public void setW_5_course(String w_5_course) {
		this.w_5_course = w_5_course;
	}

	public String getW_6_course() {
		return w_6_course;
	}

	public void setW_6_course(String w_6_course) {
		this.w_6_course = w_6_course;
	}

	public String getW_7_course() {
		return w_7_course;
	}

	public void setW_7_course(String w_7_course) {
		this.w_7_course = w_7_course;
	}

}
