/*
 * Sets only its trans code; it has no fields and no getExtraXMLString override.
 */
package com.norbemex.wisdom.teaching.message.request;

import com.norbemex.wisdom.teaching.util.NorbemexEnumUtil;

/**
 * Ends the user's session.
 */
public class LogoutRequest extends BaseRequest {

	public LogoutRequest() {
		setTransCode(NorbemexEnumUtil.TransCode.UserLogout.toString());
	}
}
