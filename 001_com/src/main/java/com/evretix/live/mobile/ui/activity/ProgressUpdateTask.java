/*
 * Background loop that runs every 500 ms until the activity is finishing. While a player exists
 * and autoPlay is on, it copies the position and duration into positions and posts message 100.
 */
package com.evretix.live.mobile.ui.activity;

class ProgressUpdateTask implements Runnable {
    final PlaysharedActivity activity;
    ProgressUpdateTask(PlaysharedActivity act) {
        this.activity = act;
    }
    public void run() {
        try {
            while (!activity.finishing) {
                if (activity.mediaPlayer != null && activity.autoPlay) {
                    activity.positions[0] = activity.mediaPlayer.getCurrentPosition();
                    activity.positions[1] = activity.mediaPlayer.getDuration();
                    activity.handler.obtainMessage(100).sendToTarget();
                }
                // Any exception, including an interrupted sleep, ends the loop silently.
                Thread.sleep(500L);
            }
        } catch (Exception e) {
        }
    }
}
