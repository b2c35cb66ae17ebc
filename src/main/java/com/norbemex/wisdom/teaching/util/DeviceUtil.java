/*
 * Gathers device facts as strings: the app version, a stored client id, telephony values, the
 * connection type, build fields and screen pixels. Each telephony read looks up TelephonyManager
 * afresh. The client id lives in shared preferences under CLIENT_MAC_ADDRESS, written by
 * setMacAddress and read by getMacAddress.
 */
package com.norbemex.wisdom.teaching.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * What the device reports about itself, as text for the request envelopes, and the screen size in
 * pixels. A value the device does not give is "".
 */
public class DeviceUtil {

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The client id the backend assigned (app_startup's new MAC address), or "" before that. */
	public static String getMacAddress(Context context) {
		return SharedPreferencesUtil.getString(context, "CLIENT_MAC_ADDRESS", "");
	}

	public static void setMacAddress(Context context, String macAddress) {
		// A null or empty id is ignored, so a blank reply never erases an id saved earlier.
		if (macAddress != null && !macAddress.equals("")) {
			SharedPreferencesUtil.putString(context, "CLIENT_MAC_ADDRESS", macAddress);
		}
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getPhoneIMEI(Context context) {
		// RuntimeException covers SecurityException, thrown when the phone-state permission is
		// missing; that case, like a null id, yields "".
		try {
			String imei = telephony(context).getDeviceId();
			return imei == null ? "" : imei;
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getPhoneIMSI(Context context) {
		// The subscriber id gets the same fallback as getPhoneIMEI.
		try {
			String imsi = telephony(context).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getOperatorName(Context context) {
		String name = telephony(context).getNetworkOperatorName();
		return name == null ? "" : name;
	}

	public static String getPhoneType(Context context) {
		// The platform's numeric phone type constant, as decimal text.
		return String.valueOf(telephony(context).getPhoneType());
	}

	public static String getRoamingStatus(Context context) {
		return telephony(context).isNetworkRoaming() ? "Y" : "N";
	}

	public static String getNetworkType(Context context) {
		// The raw NETWORK_TYPE_* constant as decimal text; getGeneration maps the same value to a
		// generation.
		return String.valueOf(telephony(context).getNetworkType());
	}

	/** "2G", "3G", "4G" from the mobile network class, or "" when unknown. */
	public static String getGeneration(Context context) {
		// Only the listed types map. Any other, including NETWORK_TYPE_UNKNOWN and types not named
		// here, falls to default and gives "".
		switch (telephony(context).getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return "3G";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4G";
		default:
			return "";
		}
	}

	/** "WiFi" on a WiFi connection, otherwise the connection's type name, or "". */
	public static String getConnectNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is connected.
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null) {
			return "";
		}
		// Any non-WiFi connection reports the platform's type name, for example MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "WiFi" : info.getTypeName();
	}

	public static String getSDKVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	public static String getResolution(Context context) {
		// Width comes before height, joined by "*", e.g. 1080*1920.
		return getScreenWidth(context) + "*" + getScreenHeight(context);
	}

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static int getScreenWidth(Context context) {
		return metrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return metrics(context).heightPixels;
	}
}
