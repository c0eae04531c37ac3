/*
 * Hides the login screen's loading layout, wrapped as a Runnable so callers can post it to the UI
 * thread.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;

import com.evretix.live.mobile.R;

class HideLoadingRunnable implements Runnable {

	final LoginActivity activity;

	HideLoadingRunnable(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.findViewById(R.id.loading_layout).setVisibility(View.GONE);
	}
}
