/*
 * Third button of the login dialog: opens WifiTransActivity, then dismisses the dialog and clears
 * pendingDialog so a login dialog can be shown again later.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenTransferListener implements View.OnClickListener {
	final WlanMessageHandler handler;

	OpenTransferListener(WlanMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.activity.startActivity(new Intent(
				handler.activity, WifiTransActivity.class));
		handler.activity.alertDialog.dismiss();
		handler.activity.pendingDialog = false;
	}

}
