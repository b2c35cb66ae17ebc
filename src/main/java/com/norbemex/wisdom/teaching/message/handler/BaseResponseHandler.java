/*
 * A SAX handler that builds one reply object while a document is parsed. startElement records the
 * current tag and, at infobus, creates a new reply by reflection; characters collects that tag's
 * text; endElement passes tag and text to setValue. Subclasses widen setValue for their own tags
 * and pass the rest up, and callers read getResponse once parsing ends.
 */
package com.norbemex.wisdom.teaching.message.handler;

import com.norbemex.wisdom.teaching.message.response.BaseResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds a reply of the given class from an infobus document as SAX parses it: the common tags
 * here, a reply's own tags in the subclass's setValue.
 */
public class BaseResponseHandler<T extends BaseResponse> extends DefaultHandler {
	/**
	 * Needs an accessible no-argument constructor, since newInstance calls it.
	 */
	private final Class<? extends T> type;
	/**
	 * Null until an infobus element starts, and still null if the document has none.
	 */
	private T response = null;
	private String tagName = null;
	private final StringBuilder text = new StringBuilder();

	public BaseResponseHandler(Class<? extends T> type) {
		this.type = type;
	}

	public T getResponse() {
		return response;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// A parser that is not namespace aware leaves localName empty.
		tagName = localName.length() > 0 ? localName : qName;
		// Reset at each start tag, so a parent's text that comes before a child is dropped.
		text.setLength(0);
		// Each infobus start replaces the response, so the text tags must come inside it.
		if (tagName.equals("infobus")) {
			try {
				response = type.newInstance();
			} catch (Exception e) {
				// Wrapping it as a SAXException stops the parse and reaches the parser's caller.
				throw new SAXException(e);
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may split one element's text over several calls.
		if (tagName != null) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Only leaf elements reach setValue: a parent ends after its last child has cleared
		// tagName, so infobus itself is never passed.
		if (tagName != null && response != null) {
			setValue(response, tagName, text.toString());
		}
		// Cleared so text between elements is not taken.
		tagName = null;
	}

	/**
	 * Tags not matched here are ignored, so subclasses pass up whatever they do not match.
	 */
	protected void setValue(T response, String tag, String value) {
		if (tag.equals("error_code")) {
			response.setErrorCode(value);
		} else if (tag.equals("error_string")) {
			response.setErrorString(value);
		} else if (tag.equals("pop_msg")) {
			response.setPopMsg(value);
		} else if (tag.equals("yc_redirect_request_to")) {
			response.setRedirectUrl(value);
		}
	}
}
