/*
 * Request that carries one honor record. Seven string fields, all starting empty, are written by
 * getExtraXMLString as element lines that BaseRequest.toXMLString places inside its envelope. No
 * constructor sets a trans code, so trans_code goes out empty unless the caller calls setTransCode
 * before serializing.
 */
package com.norbemex.wisdom.teaching.message.request;

import android.content.Context;

public class HonorAddRequest extends BaseRequest {

	//荣誉记录UID
	private String win_record_uid = "";
	
	public String getWin_record_uid() {
		return win_record_uid;
	}

	public void setWin_record_uid(String win_record_uid) {
		this.win_record_uid = win_record_uid;
	}
	
	//荣誉类型ID
	private String honor_type_id = "";
	
	public String getHonor_type_id() {
		return honor_type_id;
	}

	public void setHonor_type_id(String honor_type_id) {
		this.honor_type_id = honor_type_id;
	}

	//荣誉名称
	private String honor_title = "";

	public String getHonor_title() {
		return honor_title;
	}

	public void setHonor_title(String honor_title) {
		this.honor_title = honor_title;
	}
	
	//获奖人Uid
	private String honor_user_uid = "";
	
	public String getHonor_user_uid() {
		return honor_user_uid;
	}

	public void setHonor_user_uid(String honor_user_uid) {
		this.honor_user_uid = honor_user_uid;
	}
	
	//获奖名次
	private String honor_grade_num = "";

	public String getHonor_grade_num() {
		return honor_grade_num;
	}

	public void setHonor_grade_num(String honor_grade_num) {
		this.honor_grade_num = honor_grade_num;
	}
	
	//荣誉照片文件上传回执
	private String image_upload_receipt = "";
	
	public String getImage_upload_receipt() {
		return image_upload_receipt;
	}

	public void setImage_upload_receipt(String image_upload_receipt) {
		this.image_upload_receipt = image_upload_receipt;
	}
	
	//荣誉照片文件名称
	private String image_file_name = "";

	public String getImage_file_name() {
		return image_file_name;
	}

	public void setImage_file_name(String image_file_name) {
		this.image_file_name = image_file_name;
	}

	@Override
	public String getExtraXMLString(Context context) {
		// Elements are written in a fixed order, one per field, and each tag name matches its
		// field name. Only < and > are escaped here; BaseRequest escapes & afterwards over the
		// whole message.
		String sXML = "";
		
		sXML += "    <win_record_uid>" + escapeText(win_record_uid) + "</win_record_uid>\n";
		sXML += "    <honor_type_id>" + escapeText(honor_type_id) + "</honor_type_id>\n";
		// The title is escaped inline instead of through escapeText. A null honor_title throws
		// NullPointerException, while any other null field is printed as "null".
		sXML += "    <honor_title>" + honor_title.replace("<", "&lt;").replace(">", "&gt;") + "</honor_title>\n";
		sXML += "    <honor_user_uid>" + escapeText(honor_user_uid) + "</honor_user_uid>\n";
		sXML += "    <honor_grade_num>" + escapeText(honor_grade_num) + "</honor_grade_num>\n";
		sXML += "    <image_upload_receipt>" + escapeText(image_upload_receipt) + "</image_upload_receipt>\n";
		sXML += "    <image_file_name>" + escapeText(image_file_name) + "</image_file_name>\n";
		
		return sXML;
	}

	/**
	 * Private copy of BaseRequest's helper. Null passes through and is printed as "null".
	 */
	private static String escapeText(String value) {
		return value == null ? null : value.replace("<", "&lt;").replace(">", "&gt;");
	}
}
