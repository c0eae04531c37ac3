/*
 * Timer task scheduled by message 102 that, 500 ms after a fade begins, sends 103 to hide both
 * menus.
 */
package com.evretix.live.mobile.ui.activity;

import java.util.TimerTask;

class PlayMediaHideControlsTask extends TimerTask {
    final PlayMediaHandler handler;

    PlayMediaHideControlsTask(PlayMediaHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.handler.obtainMessage(103).sendToTarget();

    }
}
