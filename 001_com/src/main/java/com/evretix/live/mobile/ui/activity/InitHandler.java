/*
 * Handler for InitActivity that turns message 1 into a SHOW_DIALOG_FLAG state sent through
 * sendState; all other message codes are ignored.
 */
package com.evretix.live.mobile.ui.activity;

import android.os.Handler;
import android.os.Message;

class InitHandler extends Handler {

    final InitActivity activity;

    InitHandler(InitActivity initActivity) {
        this.activity = initActivity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            this.activity.sendState(InitActivity.SHOW_DIALOG_FLAG, 0);
        }
    }
}
