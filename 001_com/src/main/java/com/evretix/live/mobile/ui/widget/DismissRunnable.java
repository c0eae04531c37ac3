/*
 * Closes the device picker that owns the click listener; it is posted with a delay after a row is
 * tapped.
 */
package com.evretix.live.mobile.ui.widget;

class DismissRunnable implements Runnable {
	final DeviceItemClickListener parent;

	DismissRunnable(DeviceItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.picker.dismiss();
	}
}
