/*
 * Background task, run through AsyncTask by CtrlPanelFragment.onClick, that sends one key code to
 * the connected box through ServerClient.
 */
package com.evretix.live.mobile.ui.fragment;

import com.evretix.live.mobile.client.ServerClient;

class SendKeyRunnable implements Runnable {
	final CtrlPanelFragment fragment;
	private final int keyCode;

	SendKeyRunnable(CtrlPanelFragment fragment, int keyCode) {
		this.fragment = fragment;
		this.keyCode = keyCode;
	}

	@Override
	public void run() {
		ServerClient.getInstance().sendKeyCode(keyCode);
	}
}
