/*
 * Sets only the profile-request trans code; it has no fields and no getExtraXMLString override.
 */
package com.norbemex.wisdom.teaching.message.request;

import com.norbemex.wisdom.teaching.util.NorbemexEnumUtil;

/**
 * Asks for the logged-in user's profile.
 */
public class UserInfoGetRequest extends BaseRequest {

	public UserInfoGetRequest() {
		setTransCode(NorbemexEnumUtil.TransCode.UserInfoGet.toString());
	}
}
