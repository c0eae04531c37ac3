/*
 * Dialog button listener that prints the intent's pbackcurrent extra, or 0 when it is absent. It
 * then starts the stored intent for a result, so the result comes back with request code 203.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ResumeDialogListener implements android.content.DialogInterface.OnClickListener {
	final WlanMediaActivity activity;
	private final Intent intent;

	ResumeDialogListener(WlanMediaActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		System.out.println(intent.getLongExtra("pbackcurrent",
				0)
				+ "...");
		activity.startActivityForResult(intent,
				203);

	}

}
