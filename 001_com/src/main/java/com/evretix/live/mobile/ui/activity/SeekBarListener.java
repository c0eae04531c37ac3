package com.evretix.live.mobile.ui.activity;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlaysharedActivity activity;
    SeekBarListener(PlaysharedActivity act) {
        this.activity = act;
    }
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    	// Keeps the latest progress percent for SeekResumeTask.
    	activity.seekProgress = progress;
    }
    public void onStopTrackingTouch(SeekBar seekBar) {
    	// Releasing the thumb pauses (once PlayerWaitTask has found the player), reschedules the
    	// menu hide if a timer exists, and posts seekResumeTask.
    	if (activity.mediaPlayer != null) {
    		activity.mediaPlayer.pause();
    	}
        if (activity.hideTimer != null) {
            activity.hideTimer.cancel();
            activity.scheduleHideMenu();
        }
        activity.handler.post(activity.seekResumeTask);
    }
}
