/*
 * Scans the general CSV's key/value rows for two keys and turns them into a lifetime in seconds.
 * For fresh downloads it also records that lifetime against the request.
 */
package com.norbemex.wisdom.teaching.util;

import android.content.Context;

import com.norbemex.wisdom.teaching.message.info.GeneralCsvInfo;
import com.norbemex.wisdom.teaching.message.request.UIShowRequest;

import java.util.List;

/**
 * What the general CSV of a ui_show reply says about the reply as a whole.
 */
public class BaseCsvFileUtil {

	// The default is 14 days, which is 1,209,600 seconds.
	private static final int DEFAULT_CACHE_DURATION = 14 * 24 * 60 * 60;

	/**
	 * The seconds the reply's files stay valid: 缓存时长, in days when 时长单位 is 天 and in seconds
	 * otherwise. For files just downloaded (bCacheFile false) the request cache is given that
	 * duration.
	 */
	public static int loadGeneralInfo(List<GeneralCsvInfo> generalList, boolean bCacheFile,
			UIShowRequest request, Context context) {
		String sCacheDuration = "";
		String sDurationUnit = "";
		for (GeneralCsvInfo info : generalList) {
			// When a key repeats, the last row wins.
			if (info.getKey().equals("缓存时长")) {
				sCacheDuration = info.getValue();
			} else if (info.getKey().equals("时长单位")) {
				sDurationUnit = info.getValue();
			}
		}
		int nCacheDuration = NorbemexConvertUtil.toInt(sCacheDuration, DEFAULT_CACHE_DURATION);
		// The non-empty check keeps the default, which is already in seconds, from being
		// multiplied again when 时长单位 is 天 but 缓存时长 is missing. A value of 3 with 天 gives 259,200
		// seconds.
		if (!sCacheDuration.equals("") && sDurationUnit.equals("天")) {
			nCacheDuration = nCacheDuration * 24 * 60 * 60;
		}
		if (!bCacheFile) {
			SQLiteDBUtil.getInstance(context).cacheRequestTemp(request, nCacheDuration);
		}
		return nCacheDuration;
	}
}
