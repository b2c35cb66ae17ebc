/*
 * Turns the CSV URL tags of a ui_show reply into UIShowResponse fields and passes the rest to the
 * base handler.
 */
package com.norbemex.wisdom.teaching.message.handler;

import com.norbemex.wisdom.teaching.message.response.UIShowResponse;

/**
 * Reads the CSV URLs out of a ui_show reply; each template_data_csv_url adds one data file.
 */
public class UIShowHandler extends BaseResponseHandler<UIShowResponse> {

	public UIShowHandler() {
		super(UIShowResponse.class);
	}

	@Override
	protected void setValue(UIShowResponse response, String tag, String value) {
		if (tag.equals("general_csv_url")) {
			// The general and attribute URLs are single values, so a repeated tag overwrites.
			response.setGeneralCsv(value);
		} else if (tag.equals("template_attr_csv_url")) {
			response.setTemplateAttrCsv(value);
		} else if (tag.equals("template_data_csv_url")) {
			// Appended in document order, so list index follows reply order; relies on
			// getTemplateDataCsvList returning a list on a new response.
			response.getTemplateDataCsvList().add(value);
		} else {
			super.setValue(response, tag, value);
		}
	}
}
