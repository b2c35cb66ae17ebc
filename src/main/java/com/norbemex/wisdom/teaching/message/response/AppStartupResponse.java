/*
 * Holds the parsed reply to a start-up request. Each text setter turns null into empty, and the
 * upgrade style is matched from text to an enum value that starts as None.
 */
package com.norbemex.wisdom.teaching.message.response;

import com.norbemex.wisdom.teaching.util.NorbemexEnumUtil.UpgradeStyle;

/**
 * Reply to app_startup: the latest version, how to offer it, and the client id to use from now on.
 */
public class AppStartupResponse extends BaseResponse {

	private String appVersion = "";

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion == null ? "" : appVersion;
	}

	private String appDetail = "";

	public String getAppDetail() {
		return appDetail;
	}

	public void setAppDetail(String appDetail) {
		this.appDetail = appDetail == null ? "" : appDetail;
	}

	private String appUrl = "";

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl == null ? "" : appUrl;
	}

	private String newMacAddress = "";

	public String getNewMacAddress() {
		return newMacAddress;
	}

	public void setNewMacAddress(String newMacAddress) {
		this.newMacAddress = newMacAddress == null ? "" : newMacAddress;
	}

	private UpgradeStyle upgradeStyle = UpgradeStyle.None;

	public UpgradeStyle getUpgradeStyle() {
		return upgradeStyle;
	}

	/** force or prompt; any other text means no upgrade. */
	public void setUpgradeStyle(String upgradeStyle) {
		// Resetting first means a later call with unknown text clears an earlier match; null never
		// equals a style's text, so it yields None.
		this.upgradeStyle = UpgradeStyle.None;
		for (UpgradeStyle style : UpgradeStyle.values()) {
			// The match is exact and case-sensitive against each style's toString; when nothing
			// matches, the loop leaves None in place.
			if (style.toString().equals(upgradeStyle)) {
				this.upgradeStyle = style;
			}
		}
	}

}
