/*
 * Static helpers built on NorbemexApplication.getContext, so they work only after the
 * application's onCreate has run. Preferences use the same file the login screen writes, named by
 * ConstantUtil.getSharedPreferencesName.
 */
package com.norbemex.wisdom.teaching.campaign.article;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.norbemex.wisdom.teaching.basic.main.NorbemexApplication;
import com.norbemex.wisdom.teaching.util.ConstantUtil;

/**
 * Static helpers for code that holds no Context: logging, toasts, resource strings, dp sizes and
 * preference values, all through the application context.
 */
public class Tools {

	private static final String TAG = "Norbemex";

	public static void printLog(String msg) {
		// String.valueOf turns a null message into "null", so a null msg is logged as text.
		Log.d(TAG, String.valueOf(msg));
	}

	/** Shows a short toast; callable from any thread. */
	public static void showToast(final String msg) {
		// Posting to a Handler on the main looper lets background code, such as
		// NorbemexUIShowTask, call this. The toast appears after this call has returned.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(NorbemexApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static String getResString(int resId) {
		return NorbemexApplication.getContext().getString(resId);
	}

	public static int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				NorbemexApplication.getContext().getResources().getDisplayMetrics());
	}

	private static SharedPreferences preferences() {
		Context context = NorbemexApplication.getContext();
		return context.getSharedPreferences(ConstantUtil.getSharedPreferencesName(context),
				Context.MODE_PRIVATE);
	}

	/** The stored value of key, or defValue when the key is absent. */
	public static Object getSharedPreferencesValue(String key, Object defValue) {
		// getAll keeps each value's stored type, so callers must cast to the type that was
		// written. defValue is returned as given and never checked against that type.
		Object value = preferences().getAll().get(key);
		return value == null ? defValue : value;
	}

	/** Stores a String, Integer, Long, Float or Boolean; null removes the key. */
	public static void setSharedPreferencesValue(String key, Object value) {
		SharedPreferences.Editor editor = preferences().edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			// Any other type, String included, is stored through toString and reads back as a
			// String.
			editor.putString(key, value.toString());
		}
		// commit writes synchronously, so a value set here is on disk before the method returns.
		editor.commit();
	}
}
