/*
 * Polls the player manager every 300 ms until it returns a media player, then sets playerFound and
 * posts message 107 so the handler attaches the listeners. Any exception is swallowed and the loop
 * tries again.
 */
package com.evretix.live.mobile.ui.activity;

class PlayerWaitTask implements Runnable {
    final PlaysharedActivity activity;
    PlayerWaitTask(PlaysharedActivity act) {
        this.activity = act;
    }
    public void run() {
        while (!activity.playerFound) {
            try {
                if (activity.mediaPlayer == null) {
                    Thread.sleep(300L);
                    activity.mediaPlayer = activity.playerManager.getMediaPlayer();
                } else {
                    activity.playerFound = true;
                    activity.handler.obtainMessage(107).sendToTarget();
                }
            } catch (Exception e) {
            }
        }
    }
}
