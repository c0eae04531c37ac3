/*
 * Runs when buffering lasts too long: it drops any pending copy of the controller's buffering
 * time-out task, then reports event 5013.
 */
package com.evretix.live.mobile.player;

class BufferingTimeoutTask implements Runnable {

    final PlayController controller;

    BufferingTimeoutTask(PlayController playController) {
        controller = playController;
    }

    @Override
    public void run() {
        if (controller.workHandler != null) {
            controller.workHandler.removeCallbacks(controller.bufferingTimeoutTask);
        }
        controller
                .sendEvent(5013);
    }
}
