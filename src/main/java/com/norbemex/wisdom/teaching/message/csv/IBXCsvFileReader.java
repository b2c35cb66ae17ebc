/*
 * Loads the file fully when built, splits it into records with a quote-aware scanner, then maps
 * each trimmed header name to its column index. After that callers only read: RecordCount bounds
 * the row numbers, and GetValue turns a row and a header into text and never throws for bad input.
 */
package com.norbemex.wisdom.teaching.message.csv;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads a whole CSV file (UTF-8, comma separated, fields in double quotes may hold commas, quotes
 * doubled and line breaks). The first record is the header; values are looked up by its text.
 */
public class IBXCsvFileReader {

	/**
	 * Header text to column index; a repeated header keeps its last column, since put overwrites.
	 */
	private final HashMap<String, Integer> columns = new HashMap<String, Integer>();
	/**
	 * Data rows only; a row may be shorter or longer than the header.
	 */
	private final ArrayList<ArrayList<String>> records = new ArrayList<ArrayList<String>>();

	public IBXCsvFileReader(String path) throws IOException {
		Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8");
		// The reader is closed in finally even when parsing throws.
		try {
			ArrayList<ArrayList<String>> all = parse(reader);
			// An empty file leaves both the column map and the records empty.
			if (!all.isEmpty()) {
				ArrayList<String> header = all.remove(0);
				for (int i = 0; i < header.size(); i++) {
					String name = header.get(i);
					// A byte-order mark before the first header is not part of its name.
					if (i == 0 && name.startsWith("\uFEFF")) {
						name = name.substring(1);
					}
					// Names are trimmed here, but values in records are never trimmed.
					columns.put(name.trim(), i);
				}
			}
			records.addAll(all);
		} finally {
			reader.close();
		}
	}

	private static ArrayList<ArrayList<String>> parse(Reader reader) throws IOException {
		// The whole text is read into memory first so the scanner can look one character ahead.
		StringBuilder all = new StringBuilder();
		char[] buffer = new char[4096];
		int count;
		while ((count = reader.read(buffer)) != -1) {
			all.append(buffer, 0, count);
		}
		ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
		ArrayList<String> record = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean inQuotes = false;
		for (int i = 0; i < all.length(); i++) {
			char ch = all.charAt(i);
			if (inQuotes) {
				if (ch != '"') {
					field.append(ch);
				} else if (i + 1 < all.length() && all.charAt(i + 1) == '"') {
					field.append('"');
					i++;
				} else {
					// A lone quote ends quoting, but later characters still join the same field,
					// so "ab"c reads as abc.
					inQuotes = false;
				}
			} else if (ch == '"') {
				// A quote starts quoting anywhere in a field, not only at its start.
				inQuotes = true;
			} else if (ch == ',') {
				record.add(field.toString());
				field.setLength(0);
			} else if (ch == '\r' || ch == '\n') {
				// CR followed by LF counts as one line end, so it gives no blank record between
				// them.
				if (ch == '\r' && i + 1 < all.length() && all.charAt(i + 1) == '\n') {
					i++;
				}
				// A blank line holds no record.
				if (!record.isEmpty() || field.length() > 0) {
					record.add(field.toString());
					result.add(record);
				}
				record = new ArrayList<String>();
				field.setLength(0);
			} else {
				field.append(ch);
			}
		}
		// A last line with no line end still gives its record; an unclosed quote keeps all that
		// follows in one field.
		if (!record.isEmpty() || field.length() > 0) {
			record.add(field.toString());
			result.add(record);
		}
		return result;
	}

	/** The number of records after the header. */
	public int RecordCount() {
		return records.size();
	}

	/** The value in that record and column; "" for a missing column or cell. */
	public String GetValue(int row, String header) {
		// Matched exactly against the trimmed header, so the name must be passed without
		// surrounding spaces.
		Integer column = columns.get(header);
		if (column == null || row < 0 || row >= records.size()) {
			return "";
		}
		ArrayList<String> record = records.get(row);
		// A short row yields empty text for columns it lacks, e.g. a row of 2 values read at
		// column index 3 gives "".
		return column < record.size() ? record.get(column) : "";
	}
}
