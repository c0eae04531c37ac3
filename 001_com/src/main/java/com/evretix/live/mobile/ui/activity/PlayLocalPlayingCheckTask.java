/*
 * Timer task that polls until the video view exists and plays; it then sends 106 to hide the
 * loading bar and cancels itself, so this fires once.
 */
package com.evretix.live.mobile.ui.activity;

import java.util.TimerTask;

class PlayLocalPlayingCheckTask extends TimerTask {
    final PlayLocalMediaActivity activity;

    PlayLocalPlayingCheckTask(PlayLocalMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.videoView != null && activity.videoView.isPlaying()) {
            activity.handler.obtainMessage(106).sendToTarget();
            cancel();
        }
    }
}
