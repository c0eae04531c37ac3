/*
 * Background loop that polls the Vitamio view every 300 ms for its MediaPlayer. Once a player is
 * returned it is stored on the activity, and message 107 makes the handler attach the completion,
 * error and info listeners.
 */
package com.evretix.live.mobile.ui.activity;

class PlayMediaPrepareRunnable implements Runnable {
    final PlayMediaActivity activity;

    PlayMediaPrepareRunnable(PlayMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Retries every 300 ms until getMediaPlayer succeeds; setting playerLookupDone ends this
        // loop before 107 is sent.
        while (!activity.playerLookupDone) {
            try {
                Thread.sleep(300);
                activity.mediaPlayer = activity.vitamioPlayer.getMediaPlayer();
                if (activity.mediaPlayer == null) {
                    continue;
                }
                activity.playerLookupDone = true;
                activity.handler.obtainMessage(107).sendToTarget();
            } catch (Exception e) {
            }
        }
    }
}
