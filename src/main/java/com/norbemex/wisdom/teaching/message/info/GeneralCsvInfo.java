/*
 * A key and value pair from a general CSV; both start empty and setters accept any value, null
 * included.
 */
package com.norbemex.wisdom.teaching.message.info;

/**
 * One key and value of a ui_show reply's general CSV, such as 缓存时长 (cache duration) and 时长单位 (its unit).
 */
public class GeneralCsvInfo {
	private String key = "";
	private String value = "";

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
