package com.norbemex.wisdom.teaching.util;

public class NorbemexConvertUtil {
	/**
	 * Parses String.valueOf(obj). A null or unparsable value returns ret. For example, "3.5" gives
	 * 3.5 and "abc" gives ret.
	 */
	public static double toDouble(Object obj, double ret) {
		try {
			if (obj != null) {
				ret = Double.parseDouble(String.valueOf(obj));
			}
		} catch (Exception ex) {
		}
		return ret;
	}

	public static double toDouble(Object obj) {
		return toDouble(obj, 0.0);
	}

	public static int toInt(Object obj, int ret) {
		try {
			if (obj != null) {
				// Integer parsing rejects decimals, so "3.5" returns ret rather than 3. Values out
				// of int range also return ret.
				ret = Integer.valueOf(String.valueOf(obj));
			}
		} catch (Exception ex) {
		}
		return ret;
	}

	public static int toInt(Object obj) {
		return toInt(obj, 0);
	}

	public static long toLong(Object obj, long ret) {
		try {
			if (obj != null) {
				ret = Long.valueOf(String.valueOf(obj));
			}
		} catch (Exception ex) {
		}
		return ret;
	}

	public static float toFloat(Object obj, float ret) {
		try {
			if (obj != null) {
				ret = Float.parseFloat(String.valueOf(obj));
			}
		} catch (Exception ex) {
		}
		return ret;
	}

	public static float toFloat(Object obj) {
		return toFloat(obj, 0.0f);
	}

	public static float[] toFloats(Object[] objs, float defValue) {
		// objs must not be null. Each element that can't be parsed falls back to defValue on its
		// own.
		float[] returnValue = new float[objs.length];
		for (int i = 0; i < objs.length; i++) {
			returnValue[i] = toFloat(objs[i], defValue);
		}
		return returnValue;
	}

	public static float[] toFloats(Object[] objs) {
		return toFloats(objs, 0.0f);
	}

	/**
	 * Counts chars, and str must not be null. For example, ("abcdef", 4, "...") gives "abcd...",
	 * so the result can be longer than maxLength.
	 */
	public static String cutString(String str, int maxLength, String addStr) {
		String resStr = "";
		if (str.length() > maxLength) { // 如果字符串超过剪切标准
			resStr = str.substring(0, maxLength);
			resStr = resStr + addStr;
		} else {
			resStr = str;
		}
		return resStr;
	}
	
	public static String cutString(String str, int maxLength) {
		return cutString(str, maxLength, "");
	}
}
