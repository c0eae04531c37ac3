/*
 * Click listener that only dismisses the activity's loading dialog; the activity and any scan keep
 * running.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final WlanMediaActivity activity;

	DismissDialogListener(WlanMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.loadingDialog.dismiss();
	}

}
