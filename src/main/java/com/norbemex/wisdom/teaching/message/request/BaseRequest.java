/*
 * Builds the XML envelope that every request sends. toXMLString writes fixed header elements
 * (trans code, current time, teacher role), then the logged-in user's ids read from shared
 * preferences, then client details, then whatever getExtraXMLString returns. A final pass over the
 * whole text escapes stray ampersands. Subclasses set the trans code and override
 * getExtraXMLString, and toByteArray encodes the finished text for sending.
 */
package com.norbemex.wisdom.teaching.message.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.norbemex.wisdom.teaching.util.ConstantUtil;
import com.norbemex.wisdom.teaching.util.ContactConfigUtil;
import com.norbemex.wisdom.teaching.util.DateTimeUtil;
import com.norbemex.wisdom.teaching.util.DeviceUtil;
import com.norbemex.wisdom.teaching.util.NorbemexEnumUtil;

public class BaseRequest {

	//平台接收到的TransCode
	private String transCode = "";	

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}
	
	/**
	 * Hook for subclasses; the base adds nothing. Its text goes in just before the closing infobus
	 * tag and then goes through the ampersand pass, so an override should escape only < and >, or
	 * an entity such as &amp; would be doubled.
	 */
	public String getExtraXMLString(Context context) {
		return "";
	}

	public String toXMLString(Context context) {
		String sXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
		sXML += "<infobus>\n";
		sXML += "    <trans_code>" + transCode + "</trans_code>\n";
		sXML += "    <ptime>" + DateTimeUtil.getNowMsTime() + "</ptime>\n";
		sXML += "    <yc_user_role>" + NorbemexEnumUtil.UserRole.Teacher.toString() + "</yc_user_role>\n";
		//用户信息
		SharedPreferences setting = context.getSharedPreferences(ConstantUtil
				.getSharedPreferencesName(context), Context.MODE_PRIVATE);
		// User elements are written only when the stored login flag is true, so a device that has
		// not logged in sends none of the three.
		if(setting.getBoolean("USER_HAS_LOGIN",false)) {
			sXML += "    <yc_user_account_uid>" + escapeText(setting.getString("USER_LOGIN_ACCOUNT_UID", "")) + "</yc_user_account_uid>\n";
			sXML += "    <yc_school_id>" + escapeText(setting.getString("USER_LOGIN_SCHOOL_ID", "")) + "</yc_school_id>\n";
			sXML += "    <yc_dept_id>" + escapeText(setting.getString("USER_LOGIN_DEPT_ID", "")) + "</yc_dept_id>\n";
		}
		//客户端信息
		sXML += "    <from_system>" + ContactConfigUtil.FROM_SYSTEM_NAME + "</from_system>\n";
		sXML += "    <from_client_id>" + DeviceUtil.getMacAddress(context) + "</from_client_id>\n";
		sXML += "    <from_client_version>" + DeviceUtil.getAppVersion(context) + "</from_client_version>\n";
		sXML += "    <from_client_desc>" + ContactConfigUtil.FROM_SYSTEM_NAME + "</from_client_desc>\n";
		//额外请求信息
		sXML += getExtraXMLString(context);		
		sXML += "</infobus>";
		
		//替换非法字符: the &lt; and &gt; that escapeText and the requests wrote stay as they are
		sXML = sXML.replaceAll("&(?!lt;|gt;)", "&amp;");
		
		return sXML;
	}
	
	/**
	 * Returns null for null, which string concatenation then prints as "null". Only < and > are
	 * replaced; & is left for the pass at the end of toXMLString.
	 */
	private static String escapeText(String value) {
		return value == null ? null : value.replace("<", "&lt;").replace(">", "&gt;");
	}
	
	public byte[] toByteArray(Context context) {
		// getBytes() with no charset uses the platform default, which on Android is UTF-8, the
		// same as the encoding declared in the header.
		return toXMLString(context).getBytes();
	}
}
