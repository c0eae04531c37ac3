/*
 * Hides the ad view and removes its pending countdown task, so no further ticks run while it is
 * gone.
 */
package com.evretix.live.mobile.ui.widget;

import android.view.View;

class ImageAdHideTask implements Runnable {
	final ImageAdView view;

	ImageAdHideTask(ImageAdView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.removeCallbacks(view.countdownTask);
		view.setVisibility(View.GONE);
	}
}
