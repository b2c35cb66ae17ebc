/*
 * Wraps one album uid in an escaped photoalbum_uid element for a delete request.
 */
package com.norbemex.wisdom.teaching.message.request;

import android.content.Context;

import com.norbemex.wisdom.teaching.util.NorbemexEnumUtil;

/**
 * Deletes one album post.
 */
public class DeleteAlbumRequest extends BaseRequest {

	public DeleteAlbumRequest() {
		setTransCode(NorbemexEnumUtil.TransCode.CPhotoAlbumDelete.toString());
	}

	private String photoalbumUid = "";

	public String getPhotoalbumUid() {
		return photoalbumUid;
	}

	public void setPhotoalbumUid(String photoalbumUid) {
		this.photoalbumUid = photoalbumUid;
	}

	@Override
	public String getExtraXMLString(Context context) {
		String sXML = "";
		// The uid starts empty, so a request sent without setPhotoalbumUid carries an empty
		// element.
		sXML += "    <photoalbum_uid>" + escapeText(photoalbumUid) + "</photoalbum_uid>\n";
		return sXML;
	}

	private static String escapeText(String value) {
		return value == null ? null : value.replace("<", "&lt;").replace(">", "&gt;");
	}
}
