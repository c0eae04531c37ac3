/*
 * Handler callback that consumes nothing: returning false passes every message on to the handler's
 * own handleMessage.
 */
package com.evretix.live.mobile.ui.activity;

import android.os.Handler;
import android.os.Message;

class NoopMessageCallback implements Handler.Callback {
    final ChannelDetailActivity activity;

    NoopMessageCallback(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
