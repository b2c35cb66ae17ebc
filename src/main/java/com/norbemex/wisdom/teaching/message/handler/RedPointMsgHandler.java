/*
 * Fills a RedPointUIResponse from SAX events: an infobus start tag creates it, and text inside
 * four kinds of child element is appended to the matching fields. Callers read the result from
 * getRedPointUIResponse after parsing ends.
 */
package com.norbemex.wisdom.teaching.message.handler;

import com.norbemex.wisdom.teaching.message.response.RedPointUIResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RedPointMsgHandler extends DefaultHandler {
	private RedPointUIResponse response = null;
	/**
	 * Set to null after every end tag, so whitespace between elements is not appended.
	 */
	private String tagName = null;

	public RedPointUIResponse getRedPointUIResponse() {
		return response;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		if (tagName.equals("infobus")) {
			response = new RedPointUIResponse();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tagName != null) {
			String data = new String(ch, start, length);
			if (tagName.equals("error_code")) {
				// Appending rather than assigning joins text that SAX may deliver in several
				// chunks.
				response.setErrorCode(response.getErrorCode() + data);
			} else if (tagName.equals("error_string")) {
				response.setErrorString(response.getErrorString() + data);
			} else if (tagName.equals("yc_redirect_request_to")) {
				response.setRedirectUrl(response.getRedirectUrl() + data);
			} else if (tagName.startsWith("pred_csv_url")) {
				response.setPred_csv_url(response.getPred_csv_url() + data);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		tagName = null;
	}
}
