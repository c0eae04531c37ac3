/*
 * When the login dialog is cancelled, clears pendingDialog so the message handler may open a login
 * dialog again.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;

class LoginCancelListener implements android.content.DialogInterface.OnCancelListener {
	final WlanMessageHandler handler;

	LoginCancelListener(WlanMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		handler.activity.pendingDialog = false;
	}

}
