/*
 * Collects tag-value pairs in order, storing null as empty, and renders them as infobus XML,
 * adding an empty error_code first when none was put.
 */
package com.norbemex.stub.backend;

import java.util.ArrayList;

/**
 * An infobus reply: its elements in order. error_code "" means the request succeeded.
 */
public class Reply {

	private final ArrayList<String[]> elements = new ArrayList<String[]>();

	public Reply put(String tag, String value) {
		elements.add(new String[] { tag, value == null ? "" : value });
		return this;
	}

	/** Marks the reply failed with a code and the message the client shows. */
	public Reply error(String code, String message) {
		return put("error_code", code).put("error_string", message);
	}

	public boolean isError() {
		for (String[] element : elements) {
			if (element[0].equals("error_code") && !element[1].equals("")) {
				return true;
			}
		}
		return false;
	}

	public String toXml() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<infobus>\n");
		boolean hasErrorCode = false;
		for (String[] element : elements) {
			hasErrorCode |= element[0].equals("error_code");
		}
		if (!hasErrorCode) {
			xml.append("    <error_code></error_code>\n");
		}
		for (String[] element : elements) {
			xml.append("    <").append(element[0]).append('>').append(escape(element[1]))
					.append("</").append(element[0]).append(">\n");
		}
		return xml.append("</infobus>\n").toString();
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
