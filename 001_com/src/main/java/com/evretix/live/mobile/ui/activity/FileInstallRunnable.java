package com.evretix.live.mobile.ui.activity;

import java.io.File;

class FileInstallRunnable implements Runnable {

    final InitActivity activity;

    private final String path;

    private final File file;

    FileInstallRunnable(InitActivity activity, String filePath, File apkFile) {
        this.activity = activity;
        this.path = filePath;
        this.file = apkFile;
    }

    @Override
    public void run() {
        this.activity.downloadFile(this.path, this.file);
    }
}
