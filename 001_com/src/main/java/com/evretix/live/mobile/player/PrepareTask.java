package com.evretix.live.mobile.player;

class PrepareTask implements Runnable {

    final PlayerView view;

    PrepareTask(PlayerView view) {
        this.view = view;
    }

    public void run() {
        // Forwards to adjustVideoSize so the call can be posted as a Runnable.
        this.view.adjustVideoSize();
    }
}
