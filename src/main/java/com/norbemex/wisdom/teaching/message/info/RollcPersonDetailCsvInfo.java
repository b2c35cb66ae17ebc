/*
 * Holds one touch-screen event as four strings: a time, an image address, a direction and a
 * description, all starting empty.
 */
package com.norbemex.wisdom.teaching.message.info;

public class RollcPersonDetailCsvInfo {
	private String touch_time = "";// 触屏时间
	private String touch_img_url = "";// 触屏图片地址
	/**
	 * Stored as given; no set of allowed directions is enforced.
	 */
	private String touch_direction = "";// 触屏方向
	private String touch_desc = "";// 触屏内容

	public RollcPersonDetailCsvInfo() {

	}

	/**
	 * Sets the time, direction and description. touch_img_url stays empty until setTouch_img_url
	 * is called, and null arguments overwrite the defaults with null.
	 */
	public RollcPersonDetailCsvInfo(String touch_time, String touch_direction,
			String touch_desc) {
		this.touch_time = touch_time;
		this.touch_direction = touch_direction;
		this.touch_desc = touch_desc;
	}

	public String getTouch_time() {
		return touch_time;
	}

	public void setTouch_time(String touch_time) {
		this.touch_time = touch_time;
	}

	public String getTouch_img_url() {
		return touch_img_url;
	}

	public void setTouch_img_url(String touch_img_url) {
		this.touch_img_url = touch_img_url;
	}

	public String getTouch_direction() {
		return touch_direction;
	}

	public void setTouch_direction(String touch_direction) {
		this.touch_direction = touch_direction;
	}

	public String getTouch_desc() {
		return touch_desc;
	}

	public void setTouch_desc(String touch_desc) {
		this.touch_desc = touch_desc;
	}

}
