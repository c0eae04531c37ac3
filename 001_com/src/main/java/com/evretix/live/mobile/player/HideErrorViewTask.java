package com.evretix.live.mobile.player;

class HideErrorViewTask implements Runnable {

    final PlayerView view;

    HideErrorViewTask(PlayerView view) {
        this.view = view;
    }

    public void run() {
    	// Hides errorView, which must exist when this runs.
    	view.errorView.hide();
    }
}
