/*
 * Timer task that sends message 101 when the top menu exists and is fully opaque; the handler then
 * starts the fade only if no picker is showing.
 */
package com.evretix.live.mobile.ui.activity;

import java.util.TimerTask;

class PlayMediaFadeCheckTask extends TimerTask {
    final PlayMediaActivity activity;

    PlayMediaFadeCheckTask(PlayMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.menuTop != null && activity.menuTop.getAlpha() == 1.0f) {
            activity.handler.obtainMessage(101).sendToTarget();
        }
    }
}
