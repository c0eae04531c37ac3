/*
 * Installs the fragment's static scan listener on ServerClient and then starts a scan, so the
 * listener is already in place before the first event.
 */
package com.evretix.live.mobile.ui.fragment;

import com.evretix.live.mobile.client.ServerClient;

class StartScanRunnable implements Runnable {
	final CtrlPanelFragment fragment;

	StartScanRunnable(CtrlPanelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		ServerClient.getInstance().setScanListener(CtrlPanelFragment.scanListener);
		ServerClient.getInstance().scan();
	}
}
