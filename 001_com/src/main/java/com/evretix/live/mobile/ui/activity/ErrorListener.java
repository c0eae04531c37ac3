/*
 * Player error callback that hides the loading bar and logs the error. It returns false, so this
 * listener does not mark the error as handled.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;

import com.evretix.live.mobile.util.LogHdp;

import io.vov.vitamio.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final PlayerHandler handler;
    ErrorListener(PlayerHandler handler) {
        this.handler = handler;
    }
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.handler.activity.loadingBar.setVisibility(View.GONE);
        LogHdp.e("error", "error");
        return false;
    }
}
