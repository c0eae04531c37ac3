/*
 * Posts message 100 to the view's hideHandler when the timer fires, moving the hide work off the
 * Timer's background thread.
 */
package com.evretix.live.mobile.player;

import java.util.TimerTask;

class ControlHideTask extends TimerTask {
	final PlayerFloatControlView view;

	ControlHideTask(PlayerFloatControlView controlView) {
		this.view = controlView;
	}

	@Override
	public void run() {
		view.hideHandler.obtainMessage(100).sendToTarget();
	}
}
