/*
 * On a Vitamio player error, it only hides the loading bar and returns false, marking the error as
 * not handled.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;

import io.vov.vitamio.MediaPlayer;

class PlayMediaErrorListener implements MediaPlayer.OnErrorListener {
    final PlayMediaHandler handler;

    PlayMediaErrorListener(PlayMediaHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        handler.activity.loadingBar.setVisibility(View.GONE);
        return false;
    }
}
