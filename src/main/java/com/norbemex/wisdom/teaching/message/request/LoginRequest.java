/*
 * Writes the account and the password as two escaped XML elements for a login request.
 */
package com.norbemex.wisdom.teaching.message.request;

import android.content.Context;

import com.norbemex.wisdom.teaching.util.NorbemexEnumUtil;

/**
 * Logs a user in with account and password.
 */
public class LoginRequest extends BaseRequest {

	public LoginRequest() {
		setTransCode(NorbemexEnumUtil.TransCode.UserLogin.toString());
	}

	private String userAccount = "";

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	private String userPassword = "";

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	@Override
	public String getExtraXMLString(Context context) {
		String sXML = "";
		sXML += "    <user_account>" + escapeText(userAccount) + "</user_account>\n";
		// Both elements are always written. A field never set goes out empty, and a null set
		// through a setter passes through escapeText as null.
		sXML += "    <user_password>" + escapeText(userPassword) + "</user_password>\n";
		return sXML;
	}

	private static String escapeText(String value) {
		return value == null ? null : value.replace("<", "&lt;").replace(">", "&gt;");
	}
}
