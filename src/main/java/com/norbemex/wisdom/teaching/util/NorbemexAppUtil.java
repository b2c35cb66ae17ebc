/*
 * Converts dp and sp to pixels with the display's density, and adds the msisdn query parameter to
 * URLs.
 */
package com.norbemex.wisdom.teaching.util;

import android.content.Context;
import android.net.Uri;

public class NorbemexAppUtil {

	public static int dpTopx(Context context, float dp) {
		// Adding 0.5 rounds instead of truncating: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int spTopx(Context context, float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	/** The page URL with the logged-in account added as its msisdn parameter. */
	public static String getMsisdnParamUrl(String url, String account) {
		return Uri.parse(url).buildUpon().appendQueryParameter("msisdn", account).build().toString();
	}
}
