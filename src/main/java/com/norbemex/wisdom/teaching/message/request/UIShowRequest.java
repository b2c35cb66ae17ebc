/*
 * Writes the command, action and action parameter of a screen request as three escaped XML
 * elements.
 */
package com.norbemex.wisdom.teaching.message.request;

import android.content.Context;

import com.norbemex.wisdom.teaching.util.NorbemexEnumUtil;

/**
 * Asks for a screen's content: the command, action and parameter that name it. The reply names
 * the general, template-attribute and template-data CSV files to download. Trans code and command
 * start as ui_show and the parameter as "", since several callers set only some of them.
 */
public class UIShowRequest extends BaseRequest {

	public UIShowRequest() {
		setTransCode(NorbemexEnumUtil.TransCode.UIShow.toString());
	}

	/**
	 * This starts as the same text as the trans code, but setCommand changes only this element and
	 * never the trans code set in the constructor.
	 */
	private String command = NorbemexEnumUtil.TransCode.UIShow.toString();

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	private String action = "";

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	private String parameter = "";

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	@Override
	public String getExtraXMLString(Context context) {
		String sXML = "";
		// The order is cmd, action, action_parameter, and parameter goes out under the tag
		// action_parameter.
		sXML += "    <cmd>" + escapeText(command) + "</cmd>\n";
		sXML += "    <action>" + escapeText(action) + "</action>\n";
		sXML += "    <action_parameter>" + escapeText(parameter) + "</action_parameter>\n";
		return sXML;
	}

	private static String escapeText(String value) {
		return value == null ? null : value.replace("<", "&lt;").replace(">", "&gt;");
	}
}
