/*
 * Reacts to the end of a file transfer for MainActivity. Success sends message 100 to the
 * activity's handler and runs UploadedFileRunnable on the application's executor with the file and
 * its type. Failure sends 102, and start and message events are ignored.
 */
package com.evretix.live.mobile.ui.activity;

import com.evretix.live.mobile.HDPApplication;

import java.io.File;

import upload.server.api.DownloadCallback;

class MainDownloadCallback implements DownloadCallback {

    final MainActivity activity;

    MainDownloadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onComplete(Boolean success, File file, int type,
            String name) {
        if (success) {
            this.activity.messageHandler.sendEmptyMessage(100);

            HDPApplication.getInstance().execute(new UploadedFileRunnable(this, type, file));
        } else {
            this.activity.messageHandler.sendEmptyMessage(102);
        }
    }

    @Override
    public void onStart() {
    }
}
