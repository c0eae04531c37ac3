/*
 * Handler that reacts only to message 100, showing a short application-wide toast that the push to
 * the TV succeeded; it ignores all other messages.
 */
package com.evretix.live.mobile.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.util.ToastText;

class ChannelDetailPushHandler extends Handler {
    final ChannelDetailActivity activity;

    ChannelDetailPushHandler(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            ToastText.toastBlack(HDPApplication.getInstance(), "成功推送到电视！", false);
        }
    }
}
