/*
 * Builds an album-create body from a description and two parallel lists that grow with each
 * addImage call, and writes all three as escaped XML elements.
 */
package com.norbemex.wisdom.teaching.message.request;

import android.content.Context;

import com.norbemex.wisdom.teaching.util.NorbemexEnumUtil;

/**
 * Creates an album post of the teacher's school and class: its text and its photos, each by the
 * receipt and the file name of its upload ("|" between the photos).
 */
public class CreateAlbumRequest extends BaseRequest {

	public CreateAlbumRequest() {
		setTransCode(NorbemexEnumUtil.TransCode.CPhotoAlbumCreate.toString());
	}

	//相册描述
	private String photoalbumDesc = "";

	public void setPhotoalbumDesc(String photoalbumDesc) {
		this.photoalbumDesc = photoalbumDesc;
	}

	//照片上传回执
	private String imageUploadReceipts = "";
	//照片文件名称
	private String imageFileNames = "";

	/**
	 * The separator is chosen from the receipt list and used for both lists, so the nth receipt
	 * stays paired with the nth file name. Adding (r1, a.jpg) and then (r2, b.jpg) gives "r1|r2"
	 * and "a.jpg|b.jpg". Nothing removes an image, so starting over needs a new request.
	 */
	public void addImage(String uploadReceipt, String fileName) {
		String sSeparator = imageUploadReceipts.equals("") ? "" : "|";
		imageUploadReceipts += sSeparator + uploadReceipt;
		imageFileNames += sSeparator + fileName;
	}

	@Override
	public String getExtraXMLString(Context context) {
		String sXML = "";
		sXML += "    <photoalbum_desc>" + escapeText(photoalbumDesc) + "</photoalbum_desc>\n";
		sXML += "    <image_upload_receipt>" + escapeText(imageUploadReceipts) + "</image_upload_receipt>\n";
		sXML += "    <image_file_name>" + escapeText(imageFileNames) + "</image_file_name>\n";
		return sXML;
	}

	private static String escapeText(String value) {
		return value == null ? null : value.replace("<", "&lt;").replace(">", "&gt;");
	}
}
