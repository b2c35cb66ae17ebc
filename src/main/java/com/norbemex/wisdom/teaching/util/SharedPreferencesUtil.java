/*
 * Thin wrappers that read or write one string or int in the app's private preferences file, whose
 * name comes from ConstantUtil.
 */
package com.norbemex.wisdom.teaching.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values of the app's preferences file, committing each write.
 */
public class SharedPreferencesUtil {

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(ConstantUtil.getSharedPreferencesName(context), Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return get(context).getString(key, defValue);
	}

	/**
	 * commit writes synchronously before returning and reports whether it worked, which is ignored
	 * here; a read after this call sees the new value.
	 */
	public static void putString(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return get(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		get(context).edit().putInt(key, value).commit();
	}
}
