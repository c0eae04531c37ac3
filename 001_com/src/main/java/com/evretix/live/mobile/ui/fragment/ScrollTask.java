package com.evretix.live.mobile.ui.fragment;

import java.util.TimerTask;

class ScrollTask extends TimerTask {
	final ScrollStarter starter;
	ScrollTask(ScrollStarter starter) {
		this.starter = starter;
	}

	/**
	 * 日期栏宽度超过屏幕后，停止计时并将其横向滚动一屏宽度
	 */
	@Override
	public void run() {
		// Runs on the Timer thread, so the scroll itself is posted to the UI thread. If the bar
		// never grows wider than the screen, the polling never stops.
		if (starter.fragment.dateLayout.getWidth() > starter.fragment.screenWidth) {
			this.cancel();
			starter.fragment.scrollView.post(new Runnable() {
				@Override
				public void run() {
					starter.fragment.scrollView.scrollTo(starter.fragment.screenWidth, 0);
				}
			});
		}
	}
}
