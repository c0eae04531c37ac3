package com.evretix.live.mobile.ui.fragment;

/**
 * Hides the popup's progress indicator; posted to the UI thread for SCAN_FINISH.
 */
class HidePopupRunnable implements Runnable {
	final ScanEventRunnable scanEvent;

	HidePopupRunnable(ScanEventRunnable scanEvent) {
		this.scanEvent = scanEvent;
	}

	@Override
	public void run() {
		scanEvent.fragment.devicePopup.setProgressVisible(false);
	}
}
