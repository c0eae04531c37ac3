/*
 * Decides what happens when the Vitamio player finishes the current item. reportingProgress is
 * cleared first, so the progress thread stops reporting until buffering ends again. If a later
 * episode exists and playback had loaded (loaded is set on the progress thread's first report),
 * the index advances and the next episode is played. On the last episode the player pauses and
 * shows the play icon. In each case where playback never loaded, advanceOnFailure is called
 * instead.
 */
package com.evretix.live.mobile.ui.activity;

import android.net.Uri;

import com.evretix.live.mobile.R;

import io.vov.vitamio.MediaPlayer;

class PlayMediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayMediaHandler handler;

    PlayMediaCompletionListener(PlayMediaHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        handler.activity.reportingProgress = false;
        if (handler.activity.isTelevision) {
            // With 3 episodes, indexes 0 and 1 advance to the next one; index 2 is the last and
            // falls to the pause branch.
            if (handler.activity.episodeIndex < handler.activity.episodes.length - 1) {
                if (handler.activity.loaded) {
                    // In the television branch the next URI is not set here; loadCurrentEpisode
                    // resolves it.
                    handler.activity.episodeIndex++;
                    handler.activity.loadCurrentEpisode();
                } else {
                    handler.activity.advanceOnFailure();
                }
            } else {
                player.pause();
                handler.activity.playButton.setImageResource(R.drawable.ic_player_play);
                if (!handler.activity.loaded) {
                    handler.activity.advanceOnFailure();
                }
            }
        } else {
            if (handler.activity.episodeIndex < handler.activity.episodes.length - 1) {
                if (handler.activity.loaded) {
                    handler.activity.episodeIndex++;
                    handler.activity.uri = Uri.parse(handler.activity.episodes[handler.activity.episodeIndex]);
                    handler.activity.playerController.setDataSource(handler.activity.uri, null);
                    handler.activity.mediaPlayer.start();
                } else {
                    handler.activity.advanceOnFailure();
                }
            } else {
                player.pause();
                handler.activity.playButton.setImageResource(R.drawable.ic_player_play);
                if (!handler.activity.loaded) {
                    handler.activity.advanceOnFailure();
                }
            }
        }
    }
}
