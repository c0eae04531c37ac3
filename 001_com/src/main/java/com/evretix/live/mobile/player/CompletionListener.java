/*
 * Funnels end-of-playback from both the Android and Vitamio MediaPlayer into one abstract
 * onPlaybackCompleted and ignores which player fired.
 */
package com.evretix.live.mobile.player;

import android.media.MediaPlayer;

public abstract class CompletionListener implements MediaPlayer.OnCompletionListener, io.vov.vitamio.MediaPlayer.OnCompletionListener {
    abstract void onPlaybackCompleted();

    public void onCompletion(MediaPlayer player) {
        onPlaybackCompleted();
    }

    public void onCompletion(io.vov.vitamio.MediaPlayer player) {
        onPlaybackCompleted();
    }
}
