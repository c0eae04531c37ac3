package com.evretix.live.mobile.ui.fragment;

/**
 * Hides the popup's progress indicator; posted to the UI thread for scan event 1.
 */
class HidePopupRunnable implements Runnable {
	final ScanEventRunnable seViewFinder;

	HidePopupRunnable(ScanEventRunnable seViewFinder) {
		this.seViewFinder = seViewFinder;
	}

	@Override
	public void run() {
		seViewFinder.fragment.devicePopup.setProgressVisible(false);
	}
}
