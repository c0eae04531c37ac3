package com.evretix.live.mobile.base;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * Handles the crash dialog's exit button: any click calls AppExitManager.resetAll(), the same call
 * the cancel listener makes.
 */
class ExitClickListener implements OnClickListener {

	final CrashHandler crashHandler;

	ExitClickListener(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppExitManager.getInstance().resetAll();
	}

}
