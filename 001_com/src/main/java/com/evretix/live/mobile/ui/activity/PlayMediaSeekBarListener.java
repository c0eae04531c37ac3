/*
 * Keeps the seek bar's latest value in the activity while it moves. On release it pauses the
 * player, restarts the menu hide countdown and posts seekRunnable to the handler to apply the
 * seek.
 */
package com.evretix.live.mobile.ui.activity;

import android.widget.SeekBar;

class PlayMediaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlayMediaActivity activity;

    PlayMediaSeekBarListener(PlayMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.progress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The player is looked up on another thread and may not exist yet.
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.pause();
        }
        // Cancelling stops a pending hide, so the menus stay up while the user seeks;
        // scheduleHideMenu then starts a fresh countdown.
        if (activity.hideTimer != null) {
            activity.hideTimer.cancel();
            activity.scheduleHideMenu();
        }
        activity.handler.post(activity.seekRunnable);
    }
}
