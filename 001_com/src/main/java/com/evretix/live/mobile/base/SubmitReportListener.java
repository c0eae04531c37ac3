/*
 * Handles the crash dialog's submit button: dismisses the dialog, queues the report upload on
 * AsyncTask's default executor, then calls AppExitManager.resetAll().
 */
package com.evretix.live.mobile.base;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.AsyncTask;

class SubmitReportListener implements OnClickListener {
	
	private final String message;
	final CrashHandler crashHandler;
	
	SubmitReportListener(CrashHandler crashHandler, String message){
		this.crashHandler = crashHandler;
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The upload is queued but not awaited, so resetAll runs before the report has been sent.
		AsyncTask.execute(new SendReportTask(this, message));
		AppExitManager.getInstance().resetAll();
		
	}

}
