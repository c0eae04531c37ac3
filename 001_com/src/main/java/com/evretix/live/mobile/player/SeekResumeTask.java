package com.evretix.live.mobile.player;

class SeekResumeTask implements Runnable {

    final PlayerView view;

    SeekResumeTask(PlayerView playerView) {
        view = playerView;
    }

    public void run() {
        // Runs once per seek. It is skipped without a positive savedPosition or a controller, and
        // savedPosition is zeroed after use.
        if ((view.savedPosition <= 0) || (view.playController == null)) {
            return;
        }

        view.playController.pause();
        view.playController.seekTo(view.savedPosition);
        view.savedPosition = 0;
    }
}
