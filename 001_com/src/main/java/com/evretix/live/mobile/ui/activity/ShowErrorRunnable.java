/*
 * Shows the stored message as a toast through LoginActivity.showToast, wrapped as a Runnable for
 * posting to the UI thread.
 */
package com.evretix.live.mobile.ui.activity;

class ShowErrorRunnable implements Runnable {

	final LoginActivity activity;

	private final String message;

	ShowErrorRunnable(LoginActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		activity.showToast(message);
	}
}
