package com.norbemex.stub.backend;

import java.util.ArrayList;

/**
 * The content of one ui_show reply: how long the client may keep it, the template attributes
 * and the data files. It is written as CSV files whose URLs go into the reply.
 */
public class Page {

	private int cacheSeconds = 0;
	private final CsvTable attrs = new CsvTable("key", "value");
	private final ArrayList<CsvTable> data = new ArrayList<CsvTable>();

	/** How many seconds the client may serve this reply from its cache; 0 by default. */
	public Page cache(int seconds) {
		cacheSeconds = seconds;
		return this;
	}

	public Page attr(String key, String value) {
		attrs.row(key, value);
		return this;
	}

	public Page data(CsvTable table) {
		data.add(table);
		return this;
	}

	void writeTo(Reply reply, State state, String baseUrl) {
		CsvTable general = new CsvTable("key", "value").row("缓存时长", cacheSeconds).row("时长单位", "秒");
		reply.put("general_csv_url", state.publish(general, baseUrl));
		reply.put("template_attr_csv_url", state.publish(attrs, baseUrl));
		for (CsvTable table : data) {
			reply.put("template_data_csv_url", state.publish(table, baseUrl));
		}
	}
}
