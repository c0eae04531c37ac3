package com.evretix.live.mobile.ondemand;

import stubs.backend.BackendServer;

import java.io.File;

/** Shared by the on-demand tests: the backend stand-in. */
final class OnDemandSupport {

	private static BackendServer backend;

	private OnDemandSupport() {
	}

	/** Base URL of the backend stand-in serving src/test/resources/backend on 127.0.0.1. */
	static String backend() throws Exception {
		if (backend == null) {
			backend = new BackendServer(new File(OnDemandSupport.class.getResource("/backend").toURI()), 0);
			backend.start();
		}
		return backend.baseUrl();
	}
}
