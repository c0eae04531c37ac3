/*
 * Runs chmod 644 on the given file in a separate process (owner read-write, others read-only); an
 * IOException from starting the process is ignored.
 */
package com.evretix.live.mobile.ui.activity;

import java.io.File;
import java.io.IOException;

class ChmodRunnable implements Runnable {

    final InitActivity activity;

    private final File apkFile;

    ChmodRunnable(InitActivity initActivity, File file) {
        this.activity = initActivity;
        this.apkFile = file;
    }

    @Override
    public void run() {
        try {
            // exec starts the command without waiting for it to finish.
            String[] cmd = { "chmod", "644", this.apkFile.getAbsolutePath() };
            Runtime.getRuntime().exec(cmd);
        } catch (IOException ignored) {
        }
    }
}
