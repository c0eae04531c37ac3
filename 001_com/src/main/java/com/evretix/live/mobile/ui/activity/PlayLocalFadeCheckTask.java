/*
 * Runs on a Timer thread, so it only posts message 101 when the top menu is fully opaque; the
 * handler rechecks the opacity and starts the fade on its own thread.
 */
package com.evretix.live.mobile.ui.activity;

import java.util.TimerTask;

class PlayLocalFadeCheckTask extends TimerTask {
    final PlayLocalMediaActivity activity;

    PlayLocalFadeCheckTask(PlayLocalMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.topMenu.getAlpha() == 1.0f) {
            activity.handler.obtainMessage(101).sendToTarget();
        }
    }
}
