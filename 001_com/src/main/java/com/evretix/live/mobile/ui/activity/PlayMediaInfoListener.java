/*
 * Reacts to Vitamio buffering events on the streaming player. At buffering start it raises
 * buffering and shows the loading bar and the play icon. It also applies, at most once each, a
 * history seek and, for remote-head lists, a pending seek to lastPosition. At buffering end it
 * clears buffering, starts playback, turns progress reporting back on and applies any backCurrent
 * seek.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppState;

import io.vov.vitamio.MediaPlayer;

class PlayMediaInfoListener implements MediaPlayer.OnInfoListener {
    final PlayMediaHandler handler;

    PlayMediaInfoListener(PlayMediaHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {
        switch (what) {
        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
            // buffering blocks PlayMediaResumeRunnable.
            handler.activity.buffering = true;
            handler.activity.loadingBar.setVisibility(View.VISIBLE);
            handler.activity.playButton.setImageResource(R.drawable.ic_player_play);
            // noHistory is set right after, so the history seek runs only once, and it waits until
            // the screen is on. A stored timestamp of 20000 seeks to 12500, while one of 5000
            // seeks to 5000 itself.
            if (!handler.activity.noHistory && handler.activity.isScreenOn()) {
                if (AppState.getInstance().getTimestamp() > 7500) {
                    player.seekTo(AppState.getInstance().getTimestamp() - 7500);
                } else {
                    player.seekTo(AppState.getInstance().getTimestamp());
                }
                handler.activity.noHistory = true;
            }
            if (handler.activity.isRemoteHead && handler.activity.pendingSeek) {
                player.seekTo(handler.activity.lastPosition);
                handler.activity.pendingSeek = false;
            }
            break;
        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            handler.activity.buffering = false;
            handler.activity.loadingBar.setVisibility(View.GONE);
            handler.activity.playButton.setImageResource(R.drawable.ic_player_pause);
            player.start();
            // reportingProgress resumes progress reports; the progress thread is started on the
            // first buffering end.
            handler.activity.reportingProgress = true;
            if (!handler.activity.progressThread.isAlive()) {
                handler.activity.progressThread.start();
            }
            // A backCurrent above 0 overrides playing on: the player pauses at that position, and
            // the value is cleared so this happens once.
            if (handler.activity.backCurrent > 0) {
                player.pause();
                player.seekTo(handler.activity.backCurrent);
                handler.activity.backCurrent = 0;
            }
            break;
        default:
            break;
        }
        return false;
    }
}
