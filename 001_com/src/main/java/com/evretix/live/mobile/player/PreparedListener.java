/*
 * Maps the prepared callback of the Android and Vitamio MediaPlayer onto one abstract onReady, so
 * either engine drives the same code.
 */
package com.evretix.live.mobile.player;

import android.media.MediaPlayer;

public abstract class PreparedListener implements MediaPlayer.OnPreparedListener, io.vov.vitamio.MediaPlayer.OnPreparedListener {
    abstract void onReady();

    public void onPrepared(MediaPlayer player) {
        onReady();
    }

    public void onPrepared(io.vov.vitamio.MediaPlayer player) {
        onReady();
    }
}
