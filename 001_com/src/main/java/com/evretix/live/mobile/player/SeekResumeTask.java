package com.evretix.live.mobile.player;

class SeekResumeTask implements Runnable {

    final PlayerView view;

    SeekResumeTask(PlayerView playerView) {
        view = playerView;
    }

    public void run() {
        // Runs once per seek. It is skipped without a positive pendingSeek or a controller, and
        // pendingSeek is zeroed after use.
        if ((view.pendingSeek <= 0) || (view.controller == null)) {
            return;
        }

        view.controller.start2();
        view.controller.isCodecSupported(view.pendingSeek);
        view.pendingSeek = 0;
    }
}
