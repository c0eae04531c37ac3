/*
 * When a message send succeeds, sends empty message 1 to the activity's sendHandler; the result
 * string is ignored.
 */
package com.evretix.live.mobile.ui.activity;

import com.evretix.live.mobile.client.ServerClient.callSendMsgBack;

class SendMsgCallback implements callSendMsgBack {
    final ChannelDetailActivity activity;

    SendMsgCallback(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callSuc(String result) {
        activity.sendHandler.sendEmptyMessage(1);
    }
}
