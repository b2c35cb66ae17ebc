/*
 * Holds one video screen's uid and three image values, big, small and icon, as strings.
 */
package com.norbemex.wisdom.teaching.score.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class NewsVideoScreenInfo {
	/**
	 * puctaVideoUid is kept as text; nothing here links it to a NewsVideoInfo, so matching rows
	 * falls to the caller.
	 */
	private String puctaVideoUid = "";
	/**
	 * Each image value is set on its own, null included.
	 */
	private String screenBig = "";
	private String screenSmall = "";
	private String screenIcon = "";

	public String getPuctaVideoUid() {
		return puctaVideoUid;
	}

	public void setPuctaVideoUid(String puctaVideoUid) {
		this.puctaVideoUid = puctaVideoUid;
	}

	public String getScreenBig() {
		return screenBig;
	}

	public void setScreenBig(String screenBig) {
		this.screenBig = screenBig;
	}

	public String getScreenSmall() {
		return screenSmall;
	}

	public void setScreenSmall(String screenSmall) {
		this.screenSmall = screenSmall;
	}

	public String getScreenIcon() {
		return screenIcon;
	}

	public void setScreenIcon(String screenIcon) {
		this.screenIcon = screenIcon;
	}
}
