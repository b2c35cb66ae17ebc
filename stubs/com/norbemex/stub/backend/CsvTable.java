package com.norbemex.stub.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A CSV file for a reply: a header and rows, written as UTF-8 with RFC 4180 quoting.
 */
public class CsvTable {

	private final String[] headers;
	private final List<String[]> rows = new ArrayList<String[]>();

	public CsvTable(String... headers) {
		this.headers = headers;
	}

	/** Adds a row of values in header order. */
	public CsvTable row(Object... values) {
		String[] row = new String[headers.length];
		for (int i = 0; i < headers.length; i++) {
			row[i] = i < values.length && values[i] != null ? String.valueOf(values[i]) : "";
		}
		rows.add(row);
		return this;
	}

	/** Adds a row taking each header's value from the map ("" when absent). */
	public CsvTable row(Map<String, String> values) {
		String[] row = new String[headers.length];
		for (int i = 0; i < headers.length; i++) {
			row[i] = values.get(headers[i]);
		}
		return row((Object[]) row);
	}

	public int size() {
		return rows.size();
	}

	public String toCsv() {
		StringBuilder csv = new StringBuilder();
		line(csv, headers);
		for (String[] row : rows) {
			line(csv, row);
		}
		return csv.toString();
	}

	private static void line(StringBuilder csv, String[] values) {
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				csv.append(',');
			}
			String value = values[i];
			if (value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r")) {
				value = "\"" + value.replace("\"", "\"\"") + "\"";
			}
			csv.append(value);
		}
		csv.append("\r\n");
	}
}
