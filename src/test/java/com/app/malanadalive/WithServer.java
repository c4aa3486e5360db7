package com.app.malanadalive;

import com.app.malanadalive.model.CommonUtility;

import org.junit.After;
import org.junit.Before;

import stub.ContentServer;

/**
 * Base of the tests that run against the server replacement, with the app's server setting
 * pointing at it.
 */
public abstract class WithServer {

	ContentServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 picks a free port, and SERVER then points the app at it.
		server = new ContentServer(0);
		CommonUtility.SERVER = server.url();
	}

	@After
	public void stopServer() {
		server.stop();
	}
}
