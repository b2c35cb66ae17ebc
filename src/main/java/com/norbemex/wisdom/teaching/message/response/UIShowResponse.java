/*
 * Holds the CSV URLs of a reply. The two string setters turn null into empty, and the data list is
 * created once and handed out live, so callers fill it through getTemplateDataCsvList.
 */
package com.norbemex.wisdom.teaching.message.response;

import java.util.ArrayList;

/**
 * Reply to ui_show: the URLs of the general CSV, the template-attribute CSV and the template-data CSVs, in order.
 */
public class UIShowResponse extends BaseResponse {

	private String generalCsv = "";

	public String getGeneralCsv() {
		return generalCsv;
	}

	public void setGeneralCsv(String generalCsv) {
		this.generalCsv = generalCsv == null ? "" : generalCsv;
	}

	private String templateAttrCsv = "";

	public String getTemplateAttrCsv() {
		return templateAttrCsv;
	}

	public void setTemplateAttrCsv(String templateAttrCsv) {
		this.templateAttrCsv = templateAttrCsv == null ? "" : templateAttrCsv;
	}

	/**
	 * Final and never null; the order of adding is the order readers see.
	 */
	private final ArrayList<String> templateDataCsvList = new ArrayList<String>();

	public ArrayList<String> getTemplateDataCsvList() {
		return templateDataCsvList;
	}

}
