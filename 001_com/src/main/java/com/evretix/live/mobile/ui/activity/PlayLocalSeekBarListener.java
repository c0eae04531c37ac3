package com.evretix.live.mobile.ui.activity;

import android.widget.SeekBar;

/**
 * Responds to seek bar interactions:
 * <ul>
 * <li>Remembers the chosen progress while the user drags the handle.</li>
 * <li>On stop-tracking, seeks the media player to the chosen position.</li>
 * </ul>
 */
class PlayLocalSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlayLocalMediaActivity activity;

    PlayLocalSeekBarListener(PlayLocalMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Stores every change, from the user or from code; the handler's setProgress calls also
        // land here.
        activity.progress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Not used
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is a percentage of the duration: 25 with a 200000 ms video seeks to 50000 ms.
        activity.videoView.seekTo(activity.progress * activity.videoView.getDuration() / 100);
    }
}
