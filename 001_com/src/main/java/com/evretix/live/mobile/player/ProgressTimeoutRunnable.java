package com.evretix.live.mobile.player;

class ProgressTimeoutRunnable implements Runnable {

    final PlayController controller;

    ProgressTimeoutRunnable(PlayController playController) {
        controller = playController;
    }

    @Override
    public void run() {
        if (controller.workHandler != null) {
            controller.workHandler.removeCallbacks(controller.retryTask);
        }
        controller
                .sendEvent(5013);
    }
}
