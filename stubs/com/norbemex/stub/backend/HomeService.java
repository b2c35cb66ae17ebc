package com.norbemex.stub.backend;

import java.util.HashSet;
import java.util.Set;

/**
 * The backend's part of leaving the app (stands in for the school backend): app_exit records
 * that the sending client left.
 */
class HomeService {

	private final BackendServer server;
	// The clients (from_client_id) that reported leaving the app.
	private final Set<String> exited = new HashSet<String>();

	HomeService(BackendServer server) {
		this.server = server;
	}

	void register() {
		server.transaction("app_exit", new BackendServer.Transaction() {
			@Override
			public void handle(Envelope envelope, Reply reply) {
				exited.add(envelope.get("from_client_id"));
			}
		});
	}
}
