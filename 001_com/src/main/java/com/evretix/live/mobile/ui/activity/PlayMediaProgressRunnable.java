/*
 * Progress thread for the streaming player. Every 500 ms until finished, it copies the player's
 * position and duration into progressRange and sends 100, so the handler redraws the labels and
 * the seek bar. PlayMediaInfoListener starts it on the first buffering end.
 */
package com.evretix.live.mobile.ui.activity;

class PlayMediaProgressRunnable implements Runnable {
    final PlayMediaActivity activity;

    PlayMediaProgressRunnable(PlayMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any exception, including an interrupt during sleep, ends the thread for good.
        try {
            while (!activity.finished) {
                // Reports only while the player exists and reportingProgress is set; the first report
                // marks loaded.
                if (activity.mediaPlayer != null && activity.reportingProgress) {
                    if (!activity.loaded) {
                        activity.loaded = true;
                    }
                    activity.progressRange[0] = activity.mediaPlayer.getCurrentPosition();
                    activity.progressRange[1] = activity.mediaPlayer.getDuration();
                    activity.handler.obtainMessage(100).sendToTarget();
                }
                Thread.sleep(500);
            }
        } catch (Exception e) {
        }
    }
}
