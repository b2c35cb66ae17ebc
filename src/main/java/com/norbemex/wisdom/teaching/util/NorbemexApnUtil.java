/*
 * Reads the access point of the current mobile data connection from the connectivity service's
 * active network, returning an ApnInfo with its APN set.
 */
package com.norbemex.wisdom.teaching.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norbemex.wisdom.teaching.message.info.ApnInfo;

public class NorbemexApnUtil {

	/** The access point of the active mobile connection, or null on WiFi or without one. */
	public static ApnInfo getPreferApn(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// On a mobile connection the extra info holds the APN; a null one yields null.
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE || info.getExtraInfo() == null) {
			return null;
		}
		ApnInfo apnInfo = new ApnInfo();
		apnInfo.setApn(info.getExtraInfo());
		return apnInfo;
	}
}
