/*
 * Reacts to the player's buffering events by switching the loading bar, the play button icon and
 * shared flags on the activity. When buffering ends, it restarts playback, starts the progress
 * thread if it is not running, and performs a pending one-time seek to a saved position.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;

import com.evretix.live.mobile.R;

import io.vov.vitamio.MediaPlayer;

class InfoListener implements MediaPlayer.OnInfoListener {
    final PlayerHandler handler;
    InfoListener(PlayerHandler handler) {
        this.handler = handler;
    }
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            // Buffering start: show loading and set ready, which stops SeekResumeTask
            // from seeking.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                this.handler.activity.loadingBar.setVisibility(View.VISIBLE);
                this.handler.activity.playButton.setImageResource(R.drawable.ic_player_play);
                this.handler.activity.ready = true;
                break;
            // Buffering end: resume playback and re-enable progress polling.
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                this.handler.activity.loadingBar.setVisibility(View.GONE);
                this.handler.activity.playButton.setImageResource(R.drawable.ic_player_pause);
                this.handler.activity.ready = false;
                mp.start();
                this.handler.activity.autoPlay = true;
                // A Thread can be started only once, so the isAlive check keeps a running progress
                // thread from being started a second time.
                if (!this.handler.activity.loadThread.isAlive()) {
                    this.handler.activity.loadThread.start();
                }
                // A saved backupPosition is replayed only once: the player pauses, seeks there,
                // the position is reset to 0, and needsStart is set so later buffering ends skip
                // this branch.
                if ((this.handler.activity.backupPosition > 0) && (!this.handler.activity.needsStart)) {
                    mp.pause();
                    mp.seekTo(this.handler.activity.backupPosition);
                    this.handler.activity.backupPosition = 0;
                    this.handler.activity.needsStart = true;
                }
                break;
        }
        // Returning false leaves the event unconsumed by this listener.
        return false;
    }
}
