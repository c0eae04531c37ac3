/*
 * Forwards info events from both the Android and Vitamio MediaPlayer to handleInfo, passing what
 * and extra through and returning its boolean as the handled flag.
 */
package com.evretix.live.mobile.player;

import android.media.MediaPlayer;

public abstract class InfoListener implements MediaPlayer.OnInfoListener, io.vov.vitamio.MediaPlayer.OnInfoListener {
    abstract boolean handleInfo(int what, int extra);

    public boolean onInfo(MediaPlayer player, int what, int extra) {
        return handleInfo(what, extra);
    }

    public boolean onInfo(io.vov.vitamio.MediaPlayer player, int what, int extra) {
        return handleInfo(what, extra);
    }
}
