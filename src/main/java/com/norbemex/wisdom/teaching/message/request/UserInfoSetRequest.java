/*
 * Writes a photo file name and its upload receipt as two escaped XML elements for a profile
 * update.
 */
package com.norbemex.wisdom.teaching.message.request;

import android.content.Context;

import com.norbemex.wisdom.teaching.util.NorbemexEnumUtil;

/**
 * Sets the user's head image to an uploaded file, named by its upload receipt.
 */
public class UserInfoSetRequest extends BaseRequest {

	public UserInfoSetRequest() {
		setTransCode(NorbemexEnumUtil.TransCode.UserInfoSet.toString());
	}

	private String photoFileName = "";

	public String getPhotoFileName() {
		return photoFileName;
	}

	public void setPhotoFileName(String photoFileName) {
		this.photoFileName = photoFileName;
	}

	private String uploadReceipt = "";

	public String getUploadReceipt() {
		return uploadReceipt;
	}

	public void setUploadReceipt(String uploadReceipt) {
		this.uploadReceipt = uploadReceipt;
	}

	@Override
	public String getExtraXMLString(Context context) {
		String sXML = "";
		// Both elements are written every time. The file name and the receipt are set separately,
		// and nothing here checks that they belong to the same upload.
		sXML += "    <photo_file_name>" + escapeText(photoFileName) + "</photo_file_name>\n";
		sXML += "    <upload_receipt>" + escapeText(uploadReceipt) + "</upload_receipt>\n";
		return sXML;
	}

	private static String escapeText(String value) {
		return value == null ? null : value.replace("<", "&lt;").replace(">", "&gt;");
	}
}
