/*
 * Runnable that sends the stored crash message through the listener's CrashHandler;
 * sendCrashReport blocks on HTTP, so it runs off the main thread.
 */
package com.evretix.live.mobile.base;

class SendReportTask implements Runnable {
	
	private final String message;
	
	final SubmitReportListener listener;

	SendReportTask(SubmitReportListener listener, String message) {
		this.listener = listener;
		this.message = message;
	}

	@Override
	public void run() {
		listener.crashHandler.sendCrashReport(message);
	}
}
