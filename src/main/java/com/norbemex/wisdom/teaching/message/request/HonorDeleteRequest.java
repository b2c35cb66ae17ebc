/*
 * Request that names one honor record by uid for BaseRequest's envelope. No trans code is set
 * here, so it stays empty unless a caller sets it.
 */
package com.norbemex.wisdom.teaching.message.request;

import android.content.Context;

public class HonorDeleteRequest extends BaseRequest {

	//荣誉记录UID
	private String win_record_uid = "";
	
	public String getWin_record_uid() {
		return win_record_uid;
	}

	public void setWin_record_uid(String win_record_uid) {
		this.win_record_uid = win_record_uid;
	}

	@Override
	public String getExtraXMLString(Context context) {
		String sXML = "";
		
		sXML += "    <win_record_uid>" + escapeText(win_record_uid) + "</win_record_uid>\n";
		
		return sXML;
	}

	private static String escapeText(String value) {
		return value == null ? null : value.replace("<", "&lt;").replace(">", "&gt;");
	}
	
}
