/*
 * Adapts the buffering-update callbacks of the Android and Vitamio MediaPlayer to one abstract
 * onBuffer, so one subclass serves either engine.
 */
package com.evretix.live.mobile.player;

import android.media.MediaPlayer;

public abstract class BufferingListener implements MediaPlayer.OnBufferingUpdateListener, io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener {
    abstract void onBuffer(int percent);

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        onBuffer(percent);
    }

    @Override
    public void onBufferingUpdate(io.vov.vitamio.MediaPlayer mp, int percent) {
        onBuffer(percent);
    }
}
