package com.evretix.live.mobile.player;

import android.net.Uri;

class SetSourceTask implements Runnable {

    final PlayerView view;

    SetSourceTask(PlayerView playerView) {
        view = playerView;
    }

    public void run() {
        // Plays sourceList[playIndex]; the caller advances the index before posting.
        view.playController.setDataSource(Uri.parse(view.sourceList[view.playIndex]),
                null);
    }
}
