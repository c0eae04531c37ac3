package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;

import com.evretix.live.mobile.ui.widget.OnDialogButtonListener;

class DownloadCancelListener implements OnDialogButtonListener {
    final ApkDownloadTask2 task;

    DownloadCancelListener(ApkDownloadTask2 apkDownloadTask2) {
        this.task = apkDownloadTask2;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        this.task.cancelled = true;
        this.task.cancel(true);
    }
}
