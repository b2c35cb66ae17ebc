/*
 * Sends one picture uid, escaped inline, as the request's only element.
 */
package com.norbemex.wisdom.teaching.message.request;

import android.content.Context;

import com.norbemex.wisdom.teaching.util.NorbemexEnumUtil;

/**
 * Deletes one photo of an album post.
 */
public class DeletePictureRequest extends BaseRequest {

	public DeletePictureRequest() {
		setTransCode(NorbemexEnumUtil.TransCode.CPhotoPictureDelete.toString());
	}

	private String pictureUid = "";

	public void setPictureUid(String pictureUid) {
		this.pictureUid = pictureUid;
	}

	@Override
	public String getExtraXMLString(Context context) {
		// replace is called on pictureUid directly, so the uid must not be null; it starts as
		// empty.
		return "    <picture_uid>" + pictureUid.replace("<", "&lt;").replace(">", "&gt;") + "</picture_uid>\n";
	}
}
