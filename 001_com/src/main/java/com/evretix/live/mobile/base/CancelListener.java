/*
 * Handles cancelling the crash dialog, for example with the back key, by calling
 * AppExitManager.resetAll(), the same call the exit button makes.
 */
package com.evretix.live.mobile.base;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class CancelListener implements OnCancelListener {

	final CrashHandler crashHandler;

	CancelListener(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		AppExitManager.getInstance().resetAll();
	}
}
