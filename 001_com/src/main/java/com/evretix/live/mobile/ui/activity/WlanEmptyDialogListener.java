/*
 * Dialog button listener with an empty body; a press does nothing in this code.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;

class WlanEmptyDialogListener implements DialogInterface.OnClickListener {
	final WlanMediaActivity activity;

	WlanEmptyDialogListener(WlanMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
