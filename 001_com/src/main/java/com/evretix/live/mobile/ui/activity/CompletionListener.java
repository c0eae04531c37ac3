/*
 * Ends playback when the player reports completion: it shows a black toast on the handler's
 * activity, then finishes that activity, so the player screen closes itself.
 */
package com.evretix.live.mobile.ui.activity;

import com.evretix.live.mobile.util.ToastText;

import io.vov.vitamio.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayerHandler handler;
    CompletionListener(PlayerHandler handler) {
        this.handler = handler;
    }
    public void onCompletion(MediaPlayer mp) {
        ToastText.toastBlack(this.handler.activity, "播放完成,自动退出", false);
        this.handler.activity.finish();
    }
}
