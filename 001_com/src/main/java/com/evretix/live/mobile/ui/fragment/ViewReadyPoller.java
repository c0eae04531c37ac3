/*
 * Runs on its own thread and checks every 10 ms until the control's parent has a positive width.
 */
package com.evretix.live.mobile.ui.fragment;

class ViewReadyPoller implements Runnable {

	final TouchControlFragment touchFragment;
	
	ViewReadyPoller(TouchControlFragment touchFragment) {
		this.touchFragment = touchFragment;
	}

	@Override
	public void run() {
		while (!touchFragment.ready) {
			try {
				Thread.sleep(10);
			} catch (Exception ex) {
			}

			if (touchFragment.controlParent != null
					&& touchFragment.controlParent.getWidth() > 0) {
				// ready is set before sending, so each run of the poller sends exactly one layout
				// message.
				touchFragment.ready = true;
				touchFragment.handler.obtainMessage().sendToTarget();
			}
		}
	}
}
