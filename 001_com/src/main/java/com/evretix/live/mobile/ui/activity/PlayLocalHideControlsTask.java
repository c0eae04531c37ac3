/*
 * Timer task, scheduled by the handler's message 102 500 ms after a fade starts, that sends
 * message 103 to hide both control bars.
 */
package com.evretix.live.mobile.ui.activity;

import java.util.TimerTask;

class PlayLocalHideControlsTask extends TimerTask {
    final PlayLocalMediaHandler handler;

    PlayLocalHideControlsTask(PlayLocalMediaHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.handler.obtainMessage(103).sendToTarget();

    }
}
