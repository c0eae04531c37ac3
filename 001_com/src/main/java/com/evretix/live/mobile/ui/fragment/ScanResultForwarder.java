/*
 * Scan listener given to ServerClient; it hands each result's event code and arguments unchanged
 * to CtrlPanelFragment.postEvent.
 */
package com.evretix.live.mobile.ui.fragment;

import com.evretix.live.mobile.client.ServerClient;

class ScanResultForwarder implements ServerClient.ScanListener {
	final CtrlPanelFragment fragment;

	ScanResultForwarder(CtrlPanelFragment fragment) {
		this.fragment = fragment;
	}

	
	@Override
	public void onScanResult(int eventCode, Object... param) {
		fragment.postEvent(eventCode, param);
	}
}
