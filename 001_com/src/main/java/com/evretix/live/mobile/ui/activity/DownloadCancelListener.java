/*
 * Dialog button listener that stops a SettingApkDownloadTask on any button. It first sets the
 * task's cancelled flag and then calls the task's cancel(true).
 */
package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;

import com.evretix.live.mobile.ui.widget.OnDialogButtonListener;

class DownloadCancelListener implements OnDialogButtonListener {
    final SettingApkDownloadTask task;

    DownloadCancelListener(SettingApkDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        this.task.cancelled = true;
        this.task.cancel(true);
    }
}
