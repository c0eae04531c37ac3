/*
 * Routes errors from either the Android or Vitamio MediaPlayer to handleError and returns its
 * boolean unchanged; in both APIs, true means the error was handled.
 */
package com.evretix.live.mobile.player;

import android.media.MediaPlayer;

public abstract class ErrorListener implements MediaPlayer.OnErrorListener, io.vov.vitamio.MediaPlayer.OnErrorListener {
    abstract boolean handleError(int what, int extra);

    public boolean onError(MediaPlayer player, int what, int extra) {
        return handleError(what, extra);
    }

    public boolean onError(io.vov.vitamio.MediaPlayer player, int what, int extra) {
        return handleError(what, extra);
    }
}
