/*
 * Maps the five upgrade tags of an app_startup reply onto AppStartupResponse setters and passes
 * every other tag to the base handler, so the common error tags are still read.
 */
package com.norbemex.wisdom.teaching.message.handler;

import com.norbemex.wisdom.teaching.message.response.AppStartupResponse;

/**
 * Reads the version offer out of an app_startup reply.
 */
public class AppStartupHandler extends BaseResponseHandler<AppStartupResponse> {

	public AppStartupHandler() {
		super(AppStartupResponse.class);
	}

	@Override
	protected void setValue(AppStartupResponse response, String tag, String value) {
		// Tags match exactly and case-sensitively; one that is not matched here goes to super,
		// which ignores any it does not know.
		if (tag.equals("upgrade_style")) {
			response.setUpgradeStyle(value);
		} else if (tag.equals("app_version")) {
			response.setAppVersion(value);
		} else if (tag.equals("app_detail")) {
			response.setAppDetail(value);
		} else if (tag.equals("app_url")) {
			response.setAppUrl(value);
		} else if (tag.equals("new_mac_address")) {
			response.setNewMacAddress(value);
		} else {
			super.setValue(response, tag, value);
		}
	}
}
