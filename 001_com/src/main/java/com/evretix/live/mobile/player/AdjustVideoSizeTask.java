package com.evretix.live.mobile.player;

class AdjustVideoSizeTask implements Runnable {

    final PlayerView view;

    AdjustVideoSizeTask(PlayerView view) {
        this.view = view;
    }

    public void run() {
        // Forwards to adjustVideoSize so the call can be posted as a Runnable.
        this.view.adjustVideoSize();
    }
}
