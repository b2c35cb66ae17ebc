/*
 * Carries an attendance submission: the attendance uid, the photo flag, the server-side name of
 * the uploaded photo and the receipt CSV text. getExtraXMLString writes them as four XML elements
 * for the request body. The public fields and the setters change the same state, so either may be
 * used before getExtraXMLString is called.
 */
package com.norbemex.wisdom.teaching.message.info;

import android.content.Context;

import com.norbemex.wisdom.teaching.message.request.BaseRequest;
import com.norbemex.wisdom.teaching.util.NorbemexEnumUtil;

/**
 * Request for a roll call submit. The constructor fixes the trans code to RollCallNewSubmit.
 */
public class RollCallCsvSubmitNewRequest extends BaseRequest {
	/**
	 * These fields are public as well as behind getters and setters, so getExtraXMLString sees a
	 * direct assignment just as it sees a setter call.
	 */
	public String atten_uid = "";// 出勤唯一标识符
	public String receipt_photo = "";// 1:附带图片，0：不带图片
	public String upload_photo_file = "";// 上传的文件名，上传图片后，后台返回的文件名
	public String receipt_csv = "";// 回执csv数据

	public RollCallCsvSubmitNewRequest() {
		setTransCode(NorbemexEnumUtil.TransCode.RollCallNewSubmit.toString());
	}

	public String getAtten_uid() {
		return atten_uid;
	}

	public void setAtten_uid(String atten_uid) {
		this.atten_uid = atten_uid;
	}

	public String getUpload_photo_file() {
		return upload_photo_file;
	}

	public void setUpload_photo_file(String upload_photo_file) {
		this.upload_photo_file = upload_photo_file;
	}

	public String getReceipt_photo() {
		return receipt_photo;
	}

	public void setReceipt_photo(String receipt_photo) {
		this.receipt_photo = receipt_photo;
	}

	public String getReceipt_csv() {
		return receipt_csv;
	}

	public void setReceipt_csv(String receipt_csv) {
		this.receipt_csv = receipt_csv;
	}

	/**
	 * Tag names differ from field names: receipt_photo goes out as upload_receipt_photo and
	 * receipt_csv as upload_receipt_csv.
	 */
	@Override
	public String getExtraXMLString(Context context) {
		// Builds four element lines in a fixed order, each indented four spaces and ending in a
		// newline; values are joined in as held, and context is not read.
		String sXML = "";
		sXML += "    <atten_uid>" + atten_uid + "</atten_uid>\n";
		sXML += "    <upload_receipt_photo>" + receipt_photo
				+ "</upload_receipt_photo>\n";
		sXML += "    <upload_photo_file>" + upload_photo_file
				+ "</upload_photo_file>\n";
		sXML += "    <upload_receipt_csv>" + receipt_csv
				+ "</upload_receipt_csv>\n";
		return sXML;
	}

}
