/*
 * Timer task that retries a deferred seek once per run until the player reports a usable duration,
 * then seeks and cancels itself.
 */
package com.evretix.live.mobile.player;

import java.util.TimerTask;

class SeekTimerTask extends TimerTask {

    final VitamioPlayerController owner;
    private final int seekTarget;

    SeekTimerTask(VitamioPlayerController vitamioPlayerController, int seekTarget) {
        owner = vitamioPlayerController;
        this.seekTarget = seekTarget;
    }

    @Override
    public void run() {
        long last = owner.mediaPlayer.getDuration();
        // Only durations above 1 s and below 180*100*1000 = 18,000,000 ms (5 hours) are accepted;
        // otherwise the task waits for its next run.
        if (last > 1000 && last < 180 * 100 * 1000) {
            owner.mediaPlayer.seekTo(seekTarget);
            cancel();
        }
    }

}
