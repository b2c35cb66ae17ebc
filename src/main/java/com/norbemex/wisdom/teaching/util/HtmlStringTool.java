package com.norbemex.wisdom.teaching.util;

import com.norbemex.wisdom.teaching.campaign.article.Tools;

/**
 * <p>
 * <b>HtmlStringTool</b>
 * 转义html字符串中带有的特殊字符,如&lt;转义为<，除此之外&gt;，&apos;，&quot 等特殊字符需转义.
 * </p>
 */

public class HtmlStringTool {
	/**
	 * 转为相对应的可识别的字符串
	 */
	public static String decodeString(String strData) {
		// A null strData is logged and then returned as null. No other entities are decoded; &amp;
		// comes last, so an escaped "&amp;lt;" gives back the text "&lt;".
		Tools.printLog("获取到的数据:"+strData);
		strData = replaceString(strData, "&lt;", "<");
		strData = replaceString(strData, "&gt;", ">");
		strData = replaceString(strData, "&apos;", "\'");
		strData = replaceString(strData, "&quot;", "\"");
		strData = replaceString(strData, "&amp;", "&");
		return strData;
	}

	/**
	 * 转为相对应的html字符串
	 */
	public static String encodeString(String strData) {
		// Unlike decodeString, null becomes an empty string here.
		if (strData == null) {
			return "";
		}
		strData = replaceString(strData, "&", "&amp;");
		strData = replaceString(strData, "<", "&lt;");
		strData = replaceString(strData, ">", "&gt;");
		strData = replaceString(strData, "\'", "&apos;");
		strData = replaceString(strData, "\"", "&quot;");
		return strData;
	}

	/**
	 * target is matched as plain text, not as a regular expression. For example, "a&lt;b&lt;" with
	 * "&lt;" → "<" gives "a<b<". Returns the input unchanged when there is no match.
	 */
	public static String replaceString(String strData, String target,
			String replacement) {
		if (strData == null) {
			return null;
		}
		int index;
		index = strData.indexOf(target);
		String strNew = "";
		if (index >= 0) {
			while (index >= 0) {
				strNew += strData.substring(0, index) + replacement;
				strData = strData.substring(index + target.length());
				index = strData.indexOf(target);
			}
			strNew += strData;
			return strNew;
		}
		return strData;
	}
}
