/*
 * Timer task that starts the fade-out of the player controls by posting message 101 to the
 * activity's handler, but only while the top menu exists and is fully opaque.
 */
package com.evretix.live.mobile.ui.activity;

import java.util.TimerTask;

class ControlsFadeTask extends TimerTask {
    final PlaysharedActivity activity;
    ControlsFadeTask(PlaysharedActivity activity) {
        this.activity = activity;
    }
    public void run() {
        if (activity.topMenu != null && activity.topMenu.getAlpha() == 1.0F)
            this.activity.handler.obtainMessage(101).sendToTarget();
    }
}
