/*
 * Applies a finished seekbar drag: it seeks to the chosen percentage of the duration, sets the
 * play icon and restarts the player, as long as a player exists and the activity is not finishing.
 */
package com.evretix.live.mobile.ui.activity;

import com.evretix.live.mobile.R;

class SeekResumeTask implements Runnable {
    final PlaysharedActivity activity;
    SeekResumeTask(PlaysharedActivity act) {
        this.activity = act;
    }
    public void run() {
        if ((activity.mediaPlayer != null) && (!activity.finishing)) {
            // seekProgress is a seekbar percent: at 40 with a 600000 ms duration this seeks to 240000
            // ms.
            activity.mediaPlayer.seekTo(activity.seekProgress * activity.mediaPlayer.getDuration() / 100);
            activity.playButton.setImageResource(R.drawable.ic_player_play);
            activity.mediaPlayer.start();
            // autoPlay, which turns progress polling back on, is restored only after a position
            // above 1 ms and a known duration have been recorded.
            if ((activity.positions[0] > 1) && (activity.positions[1] > 0)) {
                activity.autoPlay = true;
            }
        }
    }
}
