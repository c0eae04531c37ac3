/*
 * Makes the ad view visible. It loads the item's URL into the image when the type is "image" and
 * shows a half-transparent color otherwise. It starts the countdown only when the show duration is
 * positive.
 */
package com.evretix.live.mobile.ui.widget;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evretix.live.mobile.R;

class ImageAdShowTask implements Runnable {
	final ImageAdView view;
	private final long showDuration;

	ImageAdShowTask(ImageAdView view, long showDuration) {
		this.view = view;
		this.showDuration = showDuration;
	}

	@Override
	public void run() {
		view.setVisibility(View.VISIBLE);
		if ("image".equals(view.adItem.getType())) {
			ImageLoader.getInstance().displayImage(view.adItem.getUrl(), view.adImage);
		} else {
			view.adImage.setImageResource(R.color.half_transparent);
		}
		// With a duration of zero or less, the label is left as it was and no countdown runs, so
		// the ad stays visible until something else hides it.
		if (showDuration > 0) {
			view.adLabel.setText(String.valueOf(view.remainingSeconds));
			// The label first shows the full remaining count, and the first tick comes one second
			// later.
			view.postDelayed(view.countdownTask, 1000);
		}
	}
}
