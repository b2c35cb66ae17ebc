/*
 * Holds one APN name as text; it starts empty until set.
 */
package com.norbemex.wisdom.teaching.message.info;

/**
 * The access point the device prefers.
 */
public class ApnInfo {
	private String apn = "";

	public String getApn() {
		return apn;
	}

	public void setApn(String apn) {
		this.apn = apn;
	}
}
