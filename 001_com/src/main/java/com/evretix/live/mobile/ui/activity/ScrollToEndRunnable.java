package com.evretix.live.mobile.ui.activity;

import android.view.View;

class ScrollToEndRunnable implements Runnable {
	final WlanMediaActivity activity;

	ScrollToEndRunnable(WlanMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Scrolls the path bar to its right end, where the deepest crumb sits.
		activity.pathScroll.fullScroll(View.FOCUS_RIGHT);
	}

}
