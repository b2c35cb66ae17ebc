/*
 * Keeps the pairs of the last parsed string in an instance map, so parseStr must run before
 * getValue, and each parse replaces the earlier pairs; a static helper reformats honor timestamps.
 */
package com.norbemex.wisdom.teaching.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Reads "key=value" pairs out of one string (a push command such as
 * "cmd=ui_show|action=x|action_parameter=layout_id=y"), and formats honor times for display.
 */
public class StringUtil {

	private final HashMap<String, String> values = new HashMap<String, String>();

	/** Splits text at the separator pattern; each part splits at its first "=". */
	public void parseStr(String text, String regexSeparator) {
		values.clear();
		if (text == null) {
			return;
		}
		// The separator is a regular expression, so "|" has to be passed as "\\|". Only the first
		// "=" splits, so "action_parameter=layout_id=y" gives key action_parameter and value
		// "layout_id=y"; a repeated key keeps its last value.
		for (String part : text.split(regexSeparator)) {
			int index = part.indexOf('=');
			// Parts without "=", or starting with it, are skipped.
			if (index > 0) {
				values.put(part.substring(0, index), part.substring(index + 1));
			}
		}
	}

	/** The value of key from the last parseStr, or "". */
	public String getValue(String key) {
		String value = values.get(key);
		return value == null ? "" : value;
	}

	/**
	 * An honor's win time "yyyy-MM-dd HH:mm:ss" as "yyyy-MM-dd", or with the minutes
	 * ("yyyy-MM-dd HH:mm") when withTime is set. Other text comes back unchanged.
	 */
	public static String getShowTimeForHonor(String time, boolean withTime) {
		if (time == null) {
			return "";
		}
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
			return new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.US).format(date);
		} catch (Exception e) {
			return time;
		}
	}
}
