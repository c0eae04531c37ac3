/*
 * Handler callback that shows a short toast about a successful push to HDP for any message. It
 * then returns false, so the handler still processes the message.
 */
package com.evretix.live.mobile.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.evretix.live.mobile.util.ToastText;

class PushToHdpCallback implements Handler.Callback {
    final ChannelDetailActivity activity;

    PushToHdpCallback(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
	public boolean handleMessage(Message msg) {
		ToastText.toastBlack(activity, "成功推送到HDP！", false);
		return false;
	}
}
