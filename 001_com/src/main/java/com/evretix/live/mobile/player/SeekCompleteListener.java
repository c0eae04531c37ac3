/*
 * Collapses seek-complete callbacks from the Android and Vitamio MediaPlayer into one abstract
 * onSeekDone and discards which player finished seeking.
 */
package com.evretix.live.mobile.player;

import android.media.MediaPlayer;

public abstract class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener, io.vov.vitamio.MediaPlayer.OnSeekCompleteListener {
    abstract void onSeekDone();

    public void onSeekComplete(MediaPlayer player) {
        onSeekDone();
    }

    public void onSeekComplete(io.vov.vitamio.MediaPlayer player) {
        onSeekDone();
    }
}
