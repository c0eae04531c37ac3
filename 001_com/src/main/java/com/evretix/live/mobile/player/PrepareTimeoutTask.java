package com.evretix.live.mobile.player;

class PrepareTimeoutTask implements Runnable {

    final PlayController player;

    PrepareTimeoutTask(PlayController playController) {
        this.player = playController;
    }

    public void run() {
    	// Runs the controller's prepare time-out handling whenever this is run.
    	player.onPrepareTimeout();
    }
}
