/*
 * On a successful send, posts empty message 1 to the activity's handler so the reaction runs on
 * that handler's thread.
 */
package com.evretix.live.mobile.ui.activity;

import com.evretix.live.mobile.client.ServerClient;

class PushResultCallback implements ServerClient.callSendMsgBack {
	final AppRecommendActivity activity;

	PushResultCallback(AppRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callSuc(String ip) {
		activity.handler.sendEmptyMessage(1);
	}
}
