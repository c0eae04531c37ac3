/*
 * Handles the cancel button of ApkDownloadTask's progress dialog: it marks the task cancelled,
 * interrupts it and tells StartCheckManager to skip the new version.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;

import com.evretix.live.mobile.service.StartCheckManager;
import com.evretix.live.mobile.ui.widget.OnDialogButtonListener;

class CancelDownloadListener implements OnDialogButtonListener {

    final ApkDownloadTask task;

    CancelDownloadListener(ApkDownloadTask apkDownloadTask) {
        this.task = apkDownloadTask;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        // The flag is set before cancel so the task's UI callbacks stop touching the dialog.
        this.task.cancelled = true;
        this.task.cancel(true);
        StartCheckManager.getInstance().onEvent(StartCheckManager.MSG_IGNORE_NEW_VERSION);
    }
}
