/*
 * Maps the receipt and file name tags of an upload reply onto UploadResultResponse and passes the
 * rest to the base handler.
 */
package com.norbemex.wisdom.teaching.message.handler;

import com.norbemex.wisdom.teaching.message.response.UploadResultResponse;

/**
 * Reads the receipt out of the reply to a file upload.
 */
public class UploadResultHandler extends BaseResponseHandler<UploadResultResponse> {

	public UploadResultHandler() {
		super(UploadResultResponse.class);
	}

	@Override
	protected void setValue(UploadResultResponse response, String tag, String value) {
		// A repeated tag overwrites the earlier value.
		if (tag.equals("upload_receipt")) {
			response.setUploadReceipt(value);
		} else if (tag.equals("file_name")) {
			response.setFileName(value);
		} else {
			super.setValue(response, tag, value);
		}
	}
}
