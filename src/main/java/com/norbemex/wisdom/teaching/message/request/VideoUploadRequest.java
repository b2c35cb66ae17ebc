/*
 * Writes a video publish request as five escaped XML elements: receipt, file name, title, intro
 * and target class list. The fields have setters but no getters, so only getExtraXMLString reads
 * them.
 */
package com.norbemex.wisdom.teaching.message.request;

import android.content.Context;

/**
 * Publishes a recorded class video to the chosen classes: the uploaded file by its receipt and
 * file name, its title and intro, and the classes ("|" between their ids).
 */
public class VideoUploadRequest extends BaseRequest {

	public VideoUploadRequest() {
		// The trans code is a string literal here, not taken from NorbemexEnumUtil.TransCode as in
		// the other requests.
		setTransCode("pucta_video_upload");
	}

	//视频文件上传回执
	private String video_upload_receipt = "";

	public void setVideo_upload_receipt(String video_upload_receipt) {
		this.video_upload_receipt = video_upload_receipt;
	}

	//视频文件名称
	private String video_file_name = "";

	public void setVideo_file_name(String video_file_name) {
		this.video_file_name = video_file_name;
	}

	//视频标题
	private String video_title = "";

	public void setVideo_title(String video_title) {
		this.video_title = video_title;
	}

	//视频简介
	private String video_content = "";

	public void setVideo_content(String video_content) {
		this.video_content = video_content;
	}

	//目标班级
	private String target_class_id_list = "";

	/**
	 * Expects the ids already joined, such as "c1|c2"; unlike CreateAlbumRequest.addImage, nothing
	 * here inserts the separators.
	 */
	public void setTarget_class_id_list(String target_class_id_list) {
		this.target_class_id_list = target_class_id_list;
	}

	@Override
	public String getExtraXMLString(Context context) {
		String sXML = "";
		sXML += "    <video_upload_receipt>" + escapeText(video_upload_receipt) + "</video_upload_receipt>\n";
		sXML += "    <video_file_name>" + escapeText(video_file_name) + "</video_file_name>\n";
		sXML += "    <video_title>" + escapeText(video_title) + "</video_title>\n";
		sXML += "    <video_content>" + escapeText(video_content) + "</video_content>\n";
		sXML += "    <target_class_id_list>" + escapeText(target_class_id_list) + "</target_class_id_list>\n";
		return sXML;
	}

	private static String escapeText(String value) {
		return value == null ? null : value.replace("<", "&lt;").replace(">", "&gt;");
	}
}
