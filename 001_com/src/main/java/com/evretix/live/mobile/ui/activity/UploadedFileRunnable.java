/*
 * Carries a file type and file until run, then hands them to handleUploadedFile on the activity
 * held by the given MainDownloadCallback.
 */
package com.evretix.live.mobile.ui.activity;

import java.io.File;

class UploadedFileRunnable implements Runnable {

    final MainDownloadCallback callback;

    private final int type;

    private final File file;

    UploadedFileRunnable(MainDownloadCallback callback, int type, File file) {
        this.callback = callback;
        this.type = type;
        this.file = file;
    }

    @Override
    public void run() {
        this.callback.activity.handleUploadedFile(type, file);
    }
}
