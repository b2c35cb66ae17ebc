/*
 * Gives every caller the same fixed names. The preferences file name does not depend on its
 * context. Each folder getter builds NorbemexTeaching/<name> under the external storage root,
 * creates it with any missing parents and returns its path with a trailing slash, so callers can
 * append a file name directly.
 */
package com.norbemex.wisdom.teaching.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Names and folders the app shares: its one preferences file, the folders on external storage
 * (each path ends with "/" and exists once asked for) and the default service URL.
 */
public class ConstantUtil {

	// The default service URL; AdminConfigActivity's testing setting replaces it.
	public static final String DNS_SERVICE_URL = "http://localhost:8080/infobus.do";

	private static final String APP_FOLDER = "NorbemexTeaching";

	public static String getSharedPreferencesName(Context context) {
		return "norbemex_teaching";
	}

	private static String getFolder(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), APP_FOLDER + "/" + name);
		// mkdirs returns false when the folder already exists or cannot be made. The result is
		// ignored, so the path comes back either way.
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	/** Where the CSV files of ui_show replies are kept. */
	public static String getUiShowCsvCachePath(Context context) {
		return getFolder("csv");
	}

	/** Camera and crop output before an upload. */
	public static String getImageTempSavePath(Context context) {
		return getFolder("temp");
	}

	/** Head icons and other downloaded or uploaded images. */
	public static String getHeadSavePath(Context context) {
		return getFolder("head");
	}

	/** Downloaded application packages. */
	public static String getNewApplicationDownloadPath(Context context) {
		return getFolder("download");
	}

}
