/*
 * Handler that shows the fixed push-success toast for every message it gets, whatever its what
 * code.
 */
package com.evretix.live.mobile.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.evretix.live.mobile.util.ToastText;

class PushSuccessHandler extends Handler {
	final AppRecommendActivity activity;
	PushSuccessHandler(AppRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ToastText.toastBlack(
				activity, "成功推送到电视！", false);
	}
	
}
