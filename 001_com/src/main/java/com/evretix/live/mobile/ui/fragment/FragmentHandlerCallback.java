/*
 * Callback behind the fragment's WeakHandler; handleMessage returns false for every message, so no
 * message is marked as handled here.
 */
package com.evretix.live.mobile.ui.fragment;

import android.os.Handler;
import android.os.Message;

class FragmentHandlerCallback implements Handler.Callback {
	final CtrlPanelFragment fragment;

	FragmentHandlerCallback(CtrlPanelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
