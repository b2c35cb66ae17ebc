/*
 * Carries one honor record as eleven text fields, each starting empty and read or written only
 * through its getter and setter; nothing here checks, parses or links the values.
 */
package com.norbemex.wisdom.teaching.message.info;

public class HonorListInfo {
	/**
	 * Only the no-argument constructor exists, so a new record reads as empty strings until each
	 * setter is called.
	 */
	private String win_record_uid = "";
	private String honor_type_name = "";
	/**
	 * Kept as text; nothing here checks or parses it as a number, so any string, including empty,
	 * is accepted.
	 */
	private String honor_grade_num = "";
	private String honor_title = "";
	/**
	 * Stored exactly as given, with no date format enforced.
	 */
	private String win_time = "";
	/**
	 * Image and icon are separate strings, and setting one leaves the other unchanged.
	 */
	private String honor_photo_image = "";
	private String honor_photo_icon = "";
	/**
	 * This name and the uid below are set independently, so nothing keeps them describing the same
	 * person.
	 */
	private String honor_gainer = "";
	private String honor_gainer_uid = "";
	private String upload_user_name = "";
	/**
	 * Shares its name with the field in HonorTypeInfo, but the two classes share no code, and
	 * copying between them is up to the caller.
	 */
	private String honor_type_id = "";
	
	public String getWin_record_uid() {
		return win_record_uid;
	}

	public void setWin_record_uid(String win_record_uid) {
		this.win_record_uid = win_record_uid;
	}

	public String getHonor_type_id() {
		return honor_type_id;
	}

	public void setHonor_type_id(String honor_type_id) {
		this.honor_type_id = honor_type_id;
	}

	public String getHonor_gainer_uid() {
		return honor_gainer_uid;
	}

	public void setHonor_gainer_uid(String honor_gainer_uid) {
		this.honor_gainer_uid = honor_gainer_uid;
	}

	public String getHonor_type_name() {
		return honor_type_name;
	}

	public void setHonor_type_name(String honor_type_name) {
		this.honor_type_name = honor_type_name;
	}

	public String getHonor_grade_num() {
		return honor_grade_num;
	}

	public void setHonor_grade_num(String honor_grade_num) {
		this.honor_grade_num = honor_grade_num;
	}

	public String getHonor_title() {
		return honor_title;
	}

	public void setHonor_title(String honor_title) {
		this.honor_title = honor_title;
	}

	public String getWin_time() {
		return win_time;
	}

	public void setWin_time(String win_time) {
		this.win_time = win_time;
	}

	public String getHonor_photo_image() {
		return honor_photo_image;
	}

	public void setHonor_photo_image(String honor_photo_image) {
		this.honor_photo_image = honor_photo_image;
	}

	public String getHonor_photo_icon() {
		return honor_photo_icon;
	}

	public void setHonor_photo_icon(String honor_photo_icon) {
		this.honor_photo_icon = honor_photo_icon;
	}

	public String getHonor_gainer() {
		return honor_gainer;
	}

	public void setHonor_gainer(String honor_gainer) {
		this.honor_gainer = honor_gainer;
	}

	public String getUpload_user_name() {
		return upload_user_name;
	}

	public void setUpload_user_name(String upload_user_name) {
		this.upload_user_name = upload_user_name;
	}

}
