/*
 * Empties four folders without removing them. It works depth first, so each subfolder is emptied
 * before it is deleted.
 */
package com.norbemex.wisdom.teaching.util;

import android.content.Context;

import java.io.File;

/**
 * Clears what the app caches: its cache folder and its CSV, temporary and download folders on
 * external storage.
 */
public class DataCleanManager {

	public static void clearAllCache(Context context) {
		deleteContent(context.getCacheDir());
		deleteContent(new File(ConstantUtil.getUiShowCsvCachePath(context)));
		deleteContent(new File(ConstantUtil.getImageTempSavePath(context)));
		deleteContent(new File(ConstantUtil.getNewApplicationDownloadPath(context)));
	}

	private static void deleteContent(File dir) {
		// A missing folder, or one that cannot be listed, gives null and is skipped.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteContent(file);
			}
			// Delete results are ignored, so a file that cannot be removed stays and the rest are
			// still removed.
			file.delete();
		}
	}
}
