package com.norbemex.stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the school app's backend, which can't be had: a small HTTP server on 127.0.0.1.
 *
 * POST <base>/infobus.do takes an infobus envelope and answers infobus XML; the transaction is
 * chosen by trans_code, and for ui_show by action. POST <base>/infobus_upload.do takes one
 * multipart file and answers its upload receipt. GET <base>/files/... serves the seed images and
 * APK (under data/files), the CSV files written for replies and the uploaded files.
 *
 * Settings: port and data folder. java -cp target/classes com.norbemex.stub.backend.BackendServer
 * [port, default 8080] [data folder, default stubs/data]
 */
public class BackendServer {

	/** One transaction: fills the reply from the envelope and the state. */
	public interface Transaction {
		void handle(Envelope envelope, Reply reply);
	}

	/** One ui_show screen: fills the page from the envelope and the state. */
	public interface UiShow {
		void show(Envelope envelope, Page page);
	}

	private final HttpServer server;
	private final State state;
	private final Map<String, Transaction> transactions = new HashMap<String, Transaction>();
	private final Map<String, UiShow> uiShows = new HashMap<String, UiShow>();

	public BackendServer(int port, File dataDir) throws IOException {
		state = new State(dataDir);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					route(exchange);
				} catch (RuntimeException e) {
					e.printStackTrace();
					send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
				} finally {
					exchange.close();
				}
			}
		});
		transaction("ui_show", new Transaction() {
			@Override
			public void handle(Envelope envelope, Reply reply) {
				UiShow uiShow = uiShows.get(envelope.get("action"));
				if (uiShow == null) {
					reply.error("unknown_action", "未知的操作：" + envelope.get("action"));
					return;
				}
				Page page = new Page();
				uiShow.show(envelope, page);
				page.writeTo(reply, state, envelope.getBaseUrl());
			}
		});
		new UserService(this).register();
		new AttendanceService(this).register();
		new HonorService(this).register();
		new AlbumService(this).register();
		new ScheduleService(this).register();
		new NewsService(this).register();
	}

	public static BackendServer start(int port, File dataDir) throws IOException {
		BackendServer backend = new BackendServer(port, dataDir);
		backend.server.start();
		return backend;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File dataDir = new File(args.length > 1 ? args[1] : "stubs/data");
		BackendServer backend = start(port, dataDir);
		System.out.println("Backend stand-in at " + backend.getServiceUrl());
	}

	public void stop() {
		server.stop(0);
		state.close();
	}

	public State getState() {
		return state;
	}

	/** The URL to post envelopes to. */
	public String getServiceUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/infobus.do";
	}

	public void transaction(String transCode, Transaction transaction) {
		transactions.put(transCode, transaction);
	}

	public void uiShow(String action, UiShow uiShow) {
		uiShows.put(action, uiShow);
	}

	private void route(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String host = exchange.getRequestHeaders().getFirst("Host");
		String baseUrl = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort()) + "/";
		if (exchange.getRequestMethod().equals("POST") && path.endsWith("_upload.do")) {
			byte[] body = readAll(exchange.getRequestBody());
			Reply reply = new Reply();
			synchronized (state) {
				state.upload(exchange.getRequestHeaders().getFirst("Content-Type"), body, reply);
			}
			send(exchange, 200, "text/xml; charset=UTF-8", reply.toXml().getBytes("UTF-8"));
		} else if (exchange.getRequestMethod().equals("POST") && path.endsWith(".do")) {
			Envelope envelope = Envelope.parse(new String(readAll(exchange.getRequestBody()), "UTF-8"), baseUrl);
			Reply reply = new Reply();
			if (envelope == null) {
				reply.error("bad_request", "请求报文无法解析");
			} else {
				Transaction transaction = transactions.get(envelope.get("trans_code"));
				if (transaction == null) {
					reply.error("unknown_trans_code", "未知的交易：" + envelope.get("trans_code"));
				} else {
					synchronized (state) {
						transaction.handle(envelope, reply);
					}
				}
			}
			send(exchange, 200, "text/xml; charset=UTF-8", reply.toXml().getBytes("UTF-8"));
		} else if (exchange.getRequestMethod().equals("GET") && path.startsWith("/files/")) {
			File file = state.file(path.substring("/files/".length()));
			if (file == null) {
				send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
			} else {
				InputStream in = new FileInputStream(file);
				send(exchange, 200, "application/octet-stream", readAll(in));
				in.close();
			}
		} else {
			send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
