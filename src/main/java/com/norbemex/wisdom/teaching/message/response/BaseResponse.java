/*
 * Stores the four reply fields shared by every response subclass, and each setter maps null to an
 * empty string.
 */
package com.norbemex.wisdom.teaching.message.response;

/**
 * What every infobus reply carries: error_code ("" when the request succeeded), error_string,
 * pop_msg (a message to show the user) and yc_redirect_request_to (a service URL to post to
 * instead). No getter returns null.
 */
public class BaseResponse {
	private String errorCode = "";

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		// Because of this mapping, a caller can test getErrorCode().equals("") for success without
		// a null check.
		this.errorCode = errorCode == null ? "" : errorCode;
	}

	private String errorString = "";

	public String getErrorString() {
		return errorString;
	}

	public void setErrorString(String errorString) {
		this.errorString = errorString == null ? "" : errorString;
	}

	private String popMsg = "";

	public String getPopMsg() {
		return popMsg;
	}

	public void setPopMsg(String popMsg) {
		this.popMsg = popMsg == null ? "" : popMsg;
	}

	private String redirectUrl = "";

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl == null ? "" : redirectUrl;
	}
}
