package com.evretix.live.mobile.player;

import android.net.Uri;

class StartPlaybackTask implements Runnable {

    final PlayerView view;

    StartPlaybackTask(PlayerView playerView) {
        view = playerView;
    }

    public void run() {
        // sourceIndex must be within urls. The completion listener is attached only when
        // mediaPlayer exists.
        view.controller.setDataSource(Uri.parse(view.urls[view.sourceIndex]),
                null);

        if (view.mediaPlayer != null) {
            view.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        }
    }
}
