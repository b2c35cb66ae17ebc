package com.norbemex.stub.backend;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * One request envelope as the client posts it: the elements under infobus by tag.
 */
public class Envelope {

	private final Map<String, String> values = new HashMap<String, String>();
	private final String baseUrl;

	private Envelope(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/** The envelope, or null when the text is not an infobus document. */
	public static Envelope parse(String xml, String baseUrl) {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
			if (!root.getTagName().equals("infobus")) {
				return null;
			}
			Envelope envelope = new Envelope(baseUrl);
			NodeList children = root.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					envelope.values.put(child.getNodeName(), child.getTextContent());
				}
			}
			return envelope;
		} catch (Exception e) {
			return null;
		}
	}

	/** The text of the element, or "" when it is missing. */
	public String get(String tag) {
		String value = values.get(tag);
		return value == null ? "" : value;
	}

	/** The logged-in user's account uid, "" without a login. */
	public String getUser() {
		return get("yc_user_account_uid");
	}

	/** The class the user works in (yc_dept_id). */
	public String getDeptId() {
		return get("yc_dept_id");
	}

	/** The "name=value&..." pairs of action_parameter. */
	public Map<String, String> getParams() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (String part : get("action_parameter").split("&")) {
			int index = part.indexOf('=');
			if (index > 0) {
				params.put(part.substring(0, index), part.substring(index + 1));
			}
		}
		return params;
	}

	/** One pair of action_parameter, or "". */
	public String param(String name) {
		String value = getParams().get(name);
		return value == null ? "" : value;
	}

	/** http://host:port/ as the client reached this server. */
	public String getBaseUrl() {
		return baseUrl;
	}
}
