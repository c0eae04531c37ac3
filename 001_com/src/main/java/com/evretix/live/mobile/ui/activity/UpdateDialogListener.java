/*
 * Handles the buttons of the app update dialog: which == 1 starts the APK download through
 * InitActivity with the stored URL and update type, and any other button tells StartCheckManager
 * to ignore the new version.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;

import com.evretix.live.mobile.service.StartCheckManager;
import com.evretix.live.mobile.ui.widget.OnDialogButtonListener;

class UpdateDialogListener implements OnDialogButtonListener {

    final InitActivity activity;

    private final int type;

    private final String url;

    UpdateDialogListener(InitActivity initActivity, String apkUrl,
            int updateType) {
        this.activity = initActivity;
        this.url = apkUrl;
        this.type = updateType;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        // Any value other than 1, including a cancel or negative button code, counts as declining.
        if (which == 1)
            this.activity.downloadApk(this.url, this.type);
        else
            StartCheckManager.getInstance().onEvent(StartCheckManager.MSG_IGNORE_NEW_VERSION);
    }
}
