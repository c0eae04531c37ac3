/*
 * Shows the ad view over a transparent image, puts the remaining seconds on its label and starts
 * the countdown, whose first tick comes one second later.
 */
package com.evretix.live.mobile.ui.widget;

import android.view.View;

import com.evretix.live.mobile.R;

class ImageAdStartTask implements Runnable {
	final ImageAdView view;

	ImageAdStartTask(ImageAdView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.setVisibility(View.VISIBLE);
		view.adImage.setImageResource(R.color.transparent);
		view.adLabel.setText(String.valueOf(view.remainingSeconds));
		view.postDelayed(view.countdownTask, 1000);
	}
}
