/*
 * Runs on the main looper after RecordUrlTask: keeps the recorded url as pendingUrl and opens it
 * when there is no adItem or clearAdOnPlay is set.
 */
package com.evretix.live.mobile.player;

class ApplyRecordedUrlTask implements Runnable {

    final RecordUrlTask task;

    ApplyRecordedUrlTask(RecordUrlTask recordUrlTask) {
    	task = recordUrlTask;
    }

    public void run() {
    	task.view.pendingUrl = task.view.url;

        if ((task.view.adItem == null) || (task.view.clearAdOnPlay)) {
        	task.view.openUrl(task.view.url, null);
        }
    }
}
