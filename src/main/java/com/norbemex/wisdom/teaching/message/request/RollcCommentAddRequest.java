/*
 * Request that adds an attendance comment or like. Five string fields, all starting empty, become
 * element lines in getExtraXMLString, and BaseRequest inserts those lines into its envelope. No
 * constructor sets a trans code, so trans_code goes out empty unless setTransCode is called first.
 */
package com.norbemex.wisdom.teaching.message.request;

import android.content.Context;

import com.norbemex.wisdom.teaching.campaign.article.Tools;

/**
 * 评论点赞
 */
public class RollcCommentAddRequest extends BaseRequest{

	// 点赞命令cmd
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
	
	//点赞标识
	private String comment_type = "";
	
	public String getComment_type() {
		return comment_type;
	}
	
	public void setComment_type(String comment_type) {
		this.comment_type = comment_type;
	}

	//评论内容
	private String comment_context = "";
	
	public String getComment_context() {
		return comment_context;
	}
	
	public void setComment_context(String comment_context) {
		this.comment_context = comment_context;
	}
	
	@Override
	public String getExtraXMLString(Context context) {
		// Writes the five elements in a fixed order, escaping only < and >.
		String sXML = "";
		sXML += "    <cmd>" + escapeText(cmd) + "</cmd>\n";
		sXML += "    <kq_detail_uid>" + escapeText(kq_detail_uid) + "</kq_detail_uid>\n";
		sXML += "    <kq_statis_uid>" + escapeText(kq_statis_uid) + "</kq_statis_uid>\n";
		sXML += "    <comment_type>" + escapeText(comment_type) + "</comment_type>\n";
		// escapeText writes a null comment as "null" instead of throwing.
		sXML += "    <comment_context>" + escapeText(comment_context) + "</comment_context>\n";
		// The fragment is logged before BaseRequest escapes &, so the log shows raw ampersands
		// where the sent text has &amp;. Every call to toXMLString logs the fragment again.
		Tools.printLog("传输的数据Request:"+sXML);
		return sXML;
	}

	/**
	 * Private copy of BaseRequest's helper. Null comes back as null, and concatenation then prints
	 * it as "null".
	 */
	private static String escapeText(String value) {
		return value == null ? null : value.replace("<", "&lt;").replace(">", "&gt;");
	}
}
