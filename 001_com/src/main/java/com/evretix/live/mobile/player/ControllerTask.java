package com.evretix.live.mobile.player;

class ControllerTask implements Runnable {

    final PlayerView view;

    ControllerTask(PlayerView view) {
        this.view = view;
    }

    public void run() {
    	// Hides errorView, which must exist when this runs.
    	view.errorView.hide();
    }
}
