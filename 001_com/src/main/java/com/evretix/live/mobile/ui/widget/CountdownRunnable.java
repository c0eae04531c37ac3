/*
 * Counts an ImageAdView's ad down by one second per run and updates its label. At zero it hides
 * the ad and notifies the end listener; otherwise it reposts the view's countdown task for one
 * second later.
 */
package com.evretix.live.mobile.ui.widget;

class CountdownRunnable implements Runnable {
	final ImageAdView adView;

	CountdownRunnable(ImageAdView adView) {
		this.adView = adView;
	}

	@Override
	public void run() {
		// Starting from 3, the label reads 2, 1 and then 0, and the ad hides on the third run.
		adView.remainingSeconds--;
		adView.adLabel.setText(String.valueOf(adView.remainingSeconds));
		if (adView.remainingSeconds <= 0) {
			adView.hideAd();
			if (adView.adEndListener != null) {
				adView.adEndListener.onCountdownFinished();
			}
		} else {
			adView.postDelayed(adView.countdownTask, 1000);
		}
	}
}
