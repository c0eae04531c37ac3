/*
 * Starts the AVPushManager service with an intent carrying the configured application id and, when
 * given, a default callback class name.
 */
package com.avos.avoscloud;

import android.content.Context;
import android.content.Intent;

final class PushServiceStarter implements Runnable {
	final Context context;
	final Class callbackClass;

	PushServiceStarter(Context context, Class callbackClass) {
		this.context = context;
		this.callbackClass = callbackClass;
	}

	@Override
	public void run() {
		AVLogger.log(AVPushManager.TAG, "Start service");
		Intent pushService = new Intent(this.context, AVPushManager.class);
		pushService.putExtra("AV_APPLICATION_ID", AVConfig.applicationId);
		// With a null class the extra is left out entirely, so the intent carries only the
		// application id.
		if (callbackClass != null) {
			pushService.putExtra("AV_DEFAULT_CALLBACK", callbackClass.getName());
		}

		this.context.startService(pushService);
	}
}
