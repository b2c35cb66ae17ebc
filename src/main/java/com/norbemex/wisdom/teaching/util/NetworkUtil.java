/*
 * Sends the app's HTTP traffic with HttpURLConnection. Request envelopes go through postRequest,
 * which resolves a URL from the application's shared map of service URLs, posts the XML and parses
 * the reply with XMLHandlerUtil. On a redirect it stores the new URL and posts again. Every method
 * turns failures into "" or false, so callers cannot tell a network error from an empty reply.
 */
package com.norbemex.wisdom.teaching.util;

import android.content.Context;

import com.norbemex.wisdom.teaching.basic.main.NorbemexApplication;
import com.norbemex.wisdom.teaching.message.request.BaseRequest;
import com.norbemex.wisdom.teaching.message.response.BaseResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.UUID;

/**
 * The app's HTTP calls, all blocking (run them off the UI thread): the service URL for a trans
 * code, posting a request envelope, downloading and uploading files.
 */
public class NetworkUtil {

	/**
	 * Milliseconds: 10 s to connect, 30 s between reads.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 30000;

	private static HashMap<String, String> serviceUrls(Context context) {
		// The map belongs to the application object, so every caller shares it and must lock on
		// it, as the get and set methods do.
		return ((NorbemexApplication) context.getApplicationContext()).getServiceUrl();
	}

	/**
	 * The URL to post a request of that trans code and action to: a redirect learnt for it, or
	 * else the default service URL. The default is DNS_SERVICE_URL, or the DNS address saved in
	 * the testing configuration; it is read once, so a changed setting takes effect after a
	 * restart or a logout.
	 */
	public static String getServiceUrl(Context context, String transCode, String action) {
		HashMap<String, String> urls = serviceUrls(context);
		synchronized (urls) {
			// Keys join trans code and action with "|": code T with action "" gives "T|". The key
			// "" itself holds the default.
			String url = urls.get(transCode + "|" + action);
			if (url != null) {
				return url;
			}
			String defaultUrl = urls.get("");
			if (defaultUrl == null) {
				defaultUrl = ConstantUtil.DNS_SERVICE_URL;
				// With config_type unset, "using" is read. Only the Testing type swaps in the
				// saved DNS address, trimmed, and falls back to DNS_SERVICE_URL when none is
				// saved.
				if (NorbemexEnumUtil.ConfigType.fromString(SharedPreferencesUtil.getString(context, "config_type", "using"))
						== NorbemexEnumUtil.ConfigType.Testing) {
					defaultUrl = SharedPreferencesUtil.getString(context, "dns_url", defaultUrl).trim();
				}
				urls.put("", defaultUrl);
			}
			return defaultUrl;
		}
	}

	/** Remembers the URL a reply redirected that trans code and action to. */
	public static void setServiceUrl(Context context, String transCode, String action, String url) {
		HashMap<String, String> urls = serviceUrls(context);
		synchronized (urls) {
			urls.put(transCode + "|" + action, url);
		}
	}

	public static String getPostResponse(Context context, String url, String xml) {
		return getPostResponse(context, url, xml, CONNECT_TIMEOUT, READ_TIMEOUT);
	}

	/** Posts the envelope and returns the reply's body, or "" on any failure. */
	public static String getPostResponse(Context context, String url, String xml, int connectTimeout, int readTimeout) {
		try {
			// readBody turns any non-200 status into "", just as any exception does here.
			HttpURLConnection conn = open(url, connectTimeout, readTimeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(xml.getBytes("UTF-8"));
			out.close();
			return readBody(conn);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Posts the request to the URL of its trans code and, when the reply redirects it, once more to
	 * the new URL, which is kept for the trans code. The last reply's body, or "".
	 */
	public static String postRequest(Context context, BaseRequest request) {
		String url = getServiceUrl(context, request.getTransCode(), "");
		// The envelope is built once per post, so toXMLString runs twice on a redirect.
		String sResponse = getPostResponse(context, url, request.toXMLString(context));
		BaseResponse response = XMLHandlerUtil.getBaseResponse(sResponse);
		// Only one redirect is followed. A redirect in the second reply is not acted on, though
		// its body is returned.
		if (response != null && !response.getRedirectUrl().equals("")) {
			url = response.getRedirectUrl();
			// The new URL is stored before the retry, so later requests with this trans code go
			// straight to it even if this retry fails.
			setServiceUrl(context, request.getTransCode(), "", url);
			sResponse = getPostResponse(context, url, request.toXMLString(context));
		}
		return sResponse;
	}

	/** Where the files a request uses go first: its service URL with "_upload" before the extension. */
	public static String getUploadUrl(Context context, BaseRequest request) {
		String url = getServiceUrl(context, request.getTransCode(), "");
		// This takes the last dot anywhere in the URL: a URL ending in svc.php gives
		// svc_upload.php. Without a dot, lastIndexOf gives -1 and substring throws.
		int nDot = url.lastIndexOf('.');
		return url.substring(0, nDot) + "_upload" + url.substring(nDot);
	}

	/** Downloads the URL into dir + fileName; false when anything fails. */
	public static boolean downloadFile(Context context, String url, String dir, String fileName) {
		File file = new File(dir, fileName);
		try {
			HttpURLConnection conn = open(url, CONNECT_TIMEOUT, READ_TIMEOUT);
			// The status is checked before any folder or file is made, so a non-200 reply leaves
			// nothing on disk.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			new File(dir).mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			copy(in, out);
			in.close();
			out.close();
			return true;
		} catch (Exception e) {
			// Removes a partly written file so a failed download never looks complete to
			// fileIsExists.
			file.delete();
			return false;
		}
	}

	/** Sends the file as a multipart POST and returns the reply's body, or "" on any failure. */
	public static String uploadFile(Context context, String url, String path) {
		// A random boundary is unlikely to occur inside the file's bytes, where it would end the
		// part early.
		String boundary = "----" + UUID.randomUUID().toString();
		File file = new File(path);
		try {
			HttpURLConnection conn = open(url, CONNECT_TIMEOUT, READ_TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			// A single form part named file: the opening boundary, the headers, a blank line, then
			// the raw bytes. The closing boundary follows them after a CRLF, with a trailing --.
			out.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			copy(in, out);
			in.close();
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			return readBody(conn);
		} catch (Exception e) {
			return "";
		}
	}

	private static HttpURLConnection open(String url, int connectTimeout, int readTimeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		return conn;
	}

	private static String readBody(HttpURLConnection conn) throws IOException {
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return "";
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		in.close();
		// The body is decoded as UTF-8 whatever charset the server declares.
		return out.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		// read returns -1 only at the end of the stream. count may be smaller than the buffer, so
		// only that many bytes are written.
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}
}
