/*
 * Runs when the local MediaPlayer reports completion: it marks playback as finished on the shared
 * PlayLocalMediaActivity and resets the play button image to the play icon.
 */
package com.evretix.live.mobile.ui.activity;

import android.media.MediaPlayer;

import com.evretix.live.mobile.R;

class PlayLocalCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayLocalMediaActivity activity;

    PlayLocalCompletionListener(PlayLocalMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Setting playbackDone ends the 500 ms update loop in PlayLocalPlaybackRunnable.
        activity.playbackDone = true;
        activity.playButton.setImageResource(R.drawable.ic_player_play);
    }
}
