/*
 * Timer task that posts message 103 to the activity's handler, which hides the top and bottom
 * menus.
 */
package com.evretix.live.mobile.ui.activity;

import java.util.TimerTask;

class HideControlsTask extends TimerTask {
    final PlayerHandler handler;
    HideControlsTask(PlayerHandler handler) {
        this.handler = handler;
    }
    public void run() {
        this.handler.activity.handler.obtainMessage(103).sendToTarget();
    }
}
