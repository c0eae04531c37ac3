/*
 * Timer task that posts the activity's scan runnable to its scan handler, so that work leaves the
 * timer thread.
 */
package com.evretix.live.mobile.ui.activity;

import java.util.TimerTask;

class DelayedRefreshTask extends TimerTask {
	final WlanBroadcastReceiver receiver;

	DelayedRefreshTask(WlanBroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.activity.scanHandler.post(receiver.activity.scanRunnable);
	}
}
