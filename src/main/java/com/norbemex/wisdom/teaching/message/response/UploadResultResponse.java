/*
 * Holds the receipt and stored file name of an upload reply; both setters turn null into an empty
 * string, so the getters never return null and callers can test isEmpty() instead.
 */
package com.norbemex.wisdom.teaching.message.response;

/**
 * Receipt of an uploaded file: the receipt to quote in the request that uses the file, and the name the backend stored it under.
 */
public class UploadResultResponse extends BaseResponse {

	private String uploadReceipt = "";

	public String getUploadReceipt() {
		return uploadReceipt;
	}

	public void setUploadReceipt(String uploadReceipt) {
		this.uploadReceipt = uploadReceipt == null ? "" : uploadReceipt;
	}

	private String fileName = "";

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName == null ? "" : fileName;
	}

}
