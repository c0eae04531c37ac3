package com.evretix.live.mobile.player;

import android.net.Uri;

class SetSourceTask implements Runnable {

    final PlayerView view;

    SetSourceTask(PlayerView playerView) {
        view = playerView;
    }

    public void run() {
        // Plays urls[sourceIndex]; the caller advances the index before posting.
        view.controller.setDataSource(Uri.parse(view.urls[view.sourceIndex]),
                null);
    }
}
