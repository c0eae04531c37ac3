package com.evretix.live.mobile.ui.activity;

import java.io.File;

class InstallRunnable implements Runnable {

    final MainDownloadCallback callback;

    private final int code;

    private final File file;

    InstallRunnable(MainDownloadCallback callback, int code, File file) {
        this.callback = callback;
        this.code = code;
        this.file = file;
    }

    @Override
    public void run() {
        this.callback.activity.handleUploadedFile(code, file);
    }
}
