/*
 * Holds a URL and a target file so InitActivity.downloadFile can run with them on whichever thread
 * executes this Runnable.
 */
package com.evretix.live.mobile.ui.activity;

import java.io.File;

class FileDownloadRunnable implements Runnable {

    final InitActivity activity;

    private final String url;

    private final File file;

    FileDownloadRunnable(InitActivity activity, String url, File file) {
        this.activity = activity;
        this.url = url;
        this.file = file;
    }

    @Override
    public void run() {
        this.activity.downloadFile(this.url, this.file);
    }
}
