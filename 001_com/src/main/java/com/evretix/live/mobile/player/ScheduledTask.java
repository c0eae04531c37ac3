package com.evretix.live.mobile.player;

class ScheduledTask implements Runnable {

    final PlayController player;

    ScheduledTask(PlayController playController) {
        this.player = playController;
    }

    public void run() {
    	// Starts async preparation on the controller whenever this is run.
    	player.prepareAsync();
    }
}
