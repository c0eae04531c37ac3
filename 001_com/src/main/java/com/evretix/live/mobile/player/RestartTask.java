/*
 * Runnable posted by AutoSourceSwitchTask that toggles the view's decode type when run.
 */
package com.evretix.live.mobile.player;

class RestartTask implements Runnable {

    final AutoSourceSwitchTask task;

    RestartTask(AutoSourceSwitchTask autoSourceSwitchTask) {
        task = autoSourceSwitchTask;
    }

    public void run() {
    	task.view.toggleDecodeType();
    }
}
