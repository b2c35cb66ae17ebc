package com.norbemex.stub.backend;

import com.norbemex.wisdom.teaching.message.csv.IBXCsvFileReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The backend's state: tables loaded from the seed CSV files of the data folder, changed in memory
 * by the requests (nothing is written back), the files uploaded so far and the CSV files written
 * for replies.
 */
public class State {

	/** One uploaded file: the name the client gave it and where it is served. */
	public static class Upload {
		public final String fileName;
		public final String path;

		Upload(String fileName, String path) {
			this.fileName = fileName;
			this.path = path;
		}
	}

	private final File dataDir;
	private final File workDir;
	private final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();
	private final Map<String, Upload> uploads = new HashMap<String, Upload>();

	State(File dataDir) throws IOException {
		this.dataDir = dataDir;
		workDir = File.createTempFile("backend", "");
		workDir.delete();
		new File(workDir, "gen").mkdirs();
		new File(workDir, "uploads").mkdirs();
	}

	/** The rows of a seed table (data/<name>.csv), loaded once; callers may change them. */
	public List<Map<String, String>> table(String name) {
		List<Map<String, String>> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<Map<String, String>>();
			File file = new File(dataDir, name + ".csv");
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
				String[] headers = reader.readLine().split(",");
				reader.close();
				IBXCsvFileReader csv = new IBXCsvFileReader(file.getPath());
				for (int row = 0; row < csv.RecordCount(); row++) {
					Map<String, String> values = new LinkedHashMap<String, String>();
					for (String header : headers) {
						values.put(header.trim(), csv.GetValue(row, header.trim()));
					}
					rows.add(values);
				}
			} catch (IOException e) {
				throw new IllegalStateException("seed table " + file, e);
			}
			tables.put(name, rows);
		}
		return rows;
	}

	/** The first row of the table whose column holds the value, or null. */
	public Map<String, String> find(String table, String column, String value) {
		for (Map<String, String> row : table(table)) {
			if (value.equals(row.get(column))) {
				return row;
			}
		}
		return null;
	}

	/** The rows of the table whose column holds the value. */
	public List<Map<String, String>> select(String table, String column, String value) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : table(table)) {
			if (value.equals(row.get(column))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The logged-in teacher of the envelope; null, with an error in the reply, without one. */
	public Map<String, String> teacher(Envelope envelope, Reply reply) {
		Map<String, String> teacher = find("teachers", "user_account_uid", envelope.getUser());
		if (teacher == null) {
			reply.error("not_login", "请先登录");
		}
		return teacher;
	}

	/** A value of data/settings.csv. */
	public String setting(String key) {
		Map<String, String> row = find("settings", "key", key);
		return row == null ? "" : row.get("value");
	}

	public String newUid() {
		return UUID.randomUUID().toString();
	}

	public String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/** The URL of a file served under /files/: a seed file (data/files/...) or an upload. */
	public String fileUrl(String path, String baseUrl) {
		return path == null || path.equals("") ? "" : baseUrl + "files/" + path;
	}

	/** Writes the table as a CSV file and returns its URL. */
	String publish(CsvTable table, String baseUrl) {
		String name = "gen/" + newUid() + ".csv";
		write(new File(workDir, name), table.toCsv().getBytes(Charset.forName("UTF-8")));
		return fileUrl(name, baseUrl);
	}

	/** The file served at /files/<path>, or null. */
	File file(String path) {
		if (path.contains("..")) {
			return null;
		}
		File file = path.startsWith("gen/") || path.startsWith("uploads/")
				? new File(workDir, path) : new File(new File(dataDir, "files"), path);
		return file.isFile() ? file : null;
	}

	/** Stores the file of a multipart body and answers its receipt. */
	void upload(String contentType, byte[] body, Reply reply) {
		int index = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (index < 0) {
			reply.error("bad_upload", "上传格式错误");
			return;
		}
		byte[] boundary = ("\r\n--" + contentType.substring(index + "boundary=".length())).getBytes(Charset.forName("UTF-8"));
		int headerEnd = indexOf(body, "\r\n\r\n".getBytes(Charset.forName("UTF-8")), 0);
		int end = headerEnd < 0 ? -1 : indexOf(body, boundary, headerEnd);
		if (end < 0) {
			reply.error("bad_upload", "上传格式错误");
			return;
		}
		String header = new String(body, 0, headerEnd, Charset.forName("UTF-8"));
		String fileName = header.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
		byte[] content = new byte[end - headerEnd - 4];
		System.arraycopy(body, headerEnd + 4, content, 0, content.length);
		String receipt = newUid();
		String path = "uploads/" + receipt + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
		write(new File(workDir, path), content);
		uploads.put(receipt, new Upload(fileName, path));
		reply.put("upload_receipt", receipt).put("file_name", fileName);
	}

	/** The file uploaded with that receipt, or null. */
	public Upload getUpload(String receipt) {
		return uploads.get(receipt);
	}

	/** The bytes of an uploaded file. */
	public byte[] read(Upload upload) {
		try {
			FileInputStream in = new FileInputStream(new File(workDir, upload.path));
			byte[] bytes = BackendServer.readAll(in);
			in.close();
			return bytes;
		} catch (IOException e) {
			return new byte[0];
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		for (int i = from; i <= data.length - pattern.length; i++) {
			int j = 0;
			while (j < pattern.length && data[i + j] == pattern[j]) {
				j++;
			}
			if (j == pattern.length) {
				return i;
			}
		}
		return -1;
	}

	private static void write(File file, byte[] bytes) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(bytes);
			out.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	void close() {
		delete(workDir);
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
