/*
 * Starts a Timer that runs ScrollTask every 100 ms, the first run coming after 100 ms.
 */
package com.evretix.live.mobile.ui.fragment;

import java.util.Timer;

class ScrollStarter implements Runnable {
	final EpgFragment fragment;
	ScrollStarter(EpgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Timer timer = new Timer();
		timer.schedule(new ScrollTask(this), 100, 100);
	}
}
