/*
 * JUnit runs this base @Before ahead of any subclass's own, so every test starts with the backend
 * running and a login stored, and the protected field reaches its tables.
 */
package com.norbemex.wisdom.teaching;

import com.norbemex.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;

/**
 * A test of a screen against the backend stand-in: the backend is started, and the seed teacher
 * logged in, before each test, and stopped after it.
 */
public abstract class BackendCase {

	protected BackendServer backend;

	@Before
	public void startBackend() throws IOException {
		backend = TestSupport.startBackend();
		TestSupport.login();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}
}
