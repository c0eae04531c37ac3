package com.evretix.live.mobile.player;

class ApplyRecordedUrlTask implements Runnable {

    final RecordUrlTask task;

    ApplyRecordedUrlTask(RecordUrlTask recordUrlTask) {
    	task = recordUrlTask;
    }

    public void run() {
    	task.view.recordedUrl = task.view.currentUrl;

        // Opens the URL only if nothing is loaded yet or recording is enabled.
        if ((task.view.loadedUrl == null) || (task.view.recordEnabled)) {
        	task.view.openUrl(task.view.currentUrl, null);
        }
    }
}
