/*
 * Applies a seek taken from the seek bar's stored progress. For remote-head lists,
 * getEpisodeProgress maps the bar to an episode index and an offset. A valid episode is then
 * reloaded, and pendingSeek makes the info listener seek to lastPosition once buffering starts.
 * Otherwise the player seeks in place and starts.
 */
package com.evretix.live.mobile.ui.activity;

import android.net.Uri;
import android.view.View;

import com.evretix.live.mobile.R;

class PlayMediaResumeRunnable implements Runnable {
    final PlayMediaActivity activity;

    PlayMediaResumeRunnable(PlayMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing while buffering or before the player exists.
        if (!activity.buffering && activity.mediaPlayer != null) {
            if (activity.isRemoteHead) {
                long[] progress = activity.getEpisodeProgress();
                activity.episodeIndex = (int) progress[0];
                activity.lastPosition = progress[1];
                activity.pendingSeek = true;
                activity.reportingProgress = false;
                if (activity.episodes != null && activity.episodeIndex < activity.episodes.length) {
                    activity.loadingBar.setVisibility(View.VISIBLE);
                    activity.playerController.setDataSource(Uri.parse(activity.episodes[activity.episodeIndex]), null);
                } else {
                    activity.mediaPlayer.seekTo(activity.getEpisodeProgress()[1]);
                    activity.playButton.setImageResource(R.drawable.ic_player_play);
                    activity.mediaPlayer.start();
                }
            } else {
                // progress is a percent of the duration: 40 on a 600000 ms item seeks to 240000.
                activity.mediaPlayer.seekTo(activity.progress * activity.mediaPlayer.getDuration() / 100);
                activity.playButton.setImageResource(R.drawable.ic_player_play);
                activity.mediaPlayer.start();
            }
        }
    }
}
