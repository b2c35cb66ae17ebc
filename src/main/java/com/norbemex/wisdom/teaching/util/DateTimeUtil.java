/*
 * Formats the current time in two fixed patterns, reads either pattern back, and measures or
 * shifts the time between stamps. Every call builds its own SimpleDateFormat, so no formatter is
 * shared across threads. Text that cannot be read never throws.
 */
package com.norbemex.wisdom.teaching.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps as text ("yyyy-MM-dd HH:mm:ss", with ".SSS" for the millisecond form) and the
 * distance between two of them.
 */
public class DateTimeUtil {

	private static final String TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String MS_TIME = "yyyy-MM-dd HH:mm:ss.SSS";

	public static String getNowTime() {
		return new SimpleDateFormat(TIME, Locale.US).format(new Date());
	}

	public static String getNowMsTime() {
		return new SimpleDateFormat(MS_TIME, Locale.US).format(new Date());
	}

	/** Parses either form; null for text in neither. */
	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		try {
			// The pattern is chosen by length: the plain form is 19 characters, so longer text,
			// like the 23-character millisecond form, parses with MS_TIME.
			return new SimpleDateFormat(time.length() > TIME.length() ? MS_TIME : TIME, Locale.US).parse(time);
		} catch (ParseException e) {
			return null;
		}
	}

	/** Milliseconds from one time to another; 0 when either cannot be read. */
	public static Long getMilliSeconds(String from, String to) {
		Date start = parse(from);
		Date end = parse(to);
		if (start == null || end == null) {
			return 0L;
		}
		return end.getTime() - start.getTime();
	}

	public static Long getSeconds(String from, String to) {
		// Integer division truncates toward zero: 1999 ms gives 1, and -1500 ms gives -1.
		return getMilliSeconds(from, to) / 1000;
	}

	/** The time given plus a number of seconds, in getNowTime's form. */
	public static String addSeconds(String time, int seconds) {
		Date date = parse(time);
		if (date == null) {
			date = new Date();
		}
		// The 1000L makes the product a long, so large second counts cannot overflow int.
		// Milliseconds are dropped in the output.
		return new SimpleDateFormat(TIME, Locale.US).format(new Date(date.getTime() + seconds * 1000L));
	}
}
