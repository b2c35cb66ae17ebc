/*
 * Request that deletes an attendance comment or like. Four string fields, all starting empty,
 * become element lines in getExtraXMLString for BaseRequest's envelope. No trans code is set here,
 * so it stays empty unless a caller sets it before serializing.
 */
package com.norbemex.wisdom.teaching.message.request;

import android.content.Context;

import com.norbemex.wisdom.teaching.campaign.article.Tools;

public class RollcCommentDeleteRequest extends BaseRequest {

	// 删除评论/点赞命令  
	private String cmd = "";
	
	public String getCmd() {
		return cmd;
	}
	
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	

	//考勤明细主键uid
	private String kq_detail_uid = "";
	
	public String getKq_detail_uid() {
		return kq_detail_uid;
	}
	
	public void setKq_detail_uid(String kq_detail_uid) {
		this.kq_detail_uid = kq_detail_uid;
	}

	//考勤统计主键uid
	private String kq_statis_uid = "";
	
	public String getKq_statis_uid() {
		return kq_statis_uid;
	}
	
	public void setKq_statis_uid(String kq_statis_uid) {
		this.kq_statis_uid = kq_statis_uid;
	}
	
	//删除评论标识
	private String delete_comment_type = "";
	
	public String getDelete_comment_type() {
		return delete_comment_type;
	}
	
	public void setDelete_comment_type(String delete_comment_type) {
		this.delete_comment_type = delete_comment_type;
	}

	
	@Override
	public String getExtraXMLString(Context context) {
		// Writes cmd, both uids and the delete type in a fixed order, escaping only < and >
		// because & is handled by the base class.
		String sXML = "";
		sXML += "    <cmd>" + escapeText(cmd) + "</cmd>\n";
		sXML += "    <kq_detail_uid>" + escapeText(kq_detail_uid) + "</kq_detail_uid>\n";
		sXML += "    <kq_statis_uid>" + escapeText(kq_statis_uid) + "</kq_statis_uid>\n";
		sXML += "    <delete_comment_type>" + escapeText(delete_comment_type) + "</delete_comment_type>\n";
		// Logs the fragment as it is before the base class escapes &, and logs it again on each
		// serialization.
		Tools.printLog("传输的数据Request:"+sXML);
		return sXML;
	}

	/**
	 * Private copy of BaseRequest's helper.
	 */
	private static String escapeText(String value) {
		return value == null ? null : value.replace("<", "&lt;").replace(">", "&gt;");
	}
}
