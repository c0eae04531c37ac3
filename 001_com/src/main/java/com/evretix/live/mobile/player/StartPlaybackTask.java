package com.evretix.live.mobile.player;

import android.net.Uri;

class StartPlaybackTask implements Runnable {

    final PlayerView view;

    StartPlaybackTask(PlayerView playerView) {
        view = playerView;
    }

    public void run() {
        // playIndex must be within sourceList. The completion listener is attached only when
        // mediaPlayer exists.
        view.playController.setDataSource(Uri.parse(view.sourceList[view.playIndex]),
                null);

        if (view.mediaPlayer != null) {
            view.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        }
    }
}
