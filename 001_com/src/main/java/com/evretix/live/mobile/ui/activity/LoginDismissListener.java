/*
 * Cancel button of the login dialog: clears pendingDialog before dismissing, so a later login
 * request can show the dialog again.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;

class LoginDismissListener implements View.OnClickListener {
	final WlanMessageHandler handler;

	LoginDismissListener(WlanMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.activity.pendingDialog = false;
		handler.activity.alertDialog.dismiss();
	}

}
