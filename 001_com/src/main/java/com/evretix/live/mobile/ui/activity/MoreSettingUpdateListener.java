/*
 * Button listener for the update dialog. It keeps the package address and version code, and starts
 * MoreSettingActivity.startDownload only for button code 1; any other button does nothing.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;

import com.evretix.live.mobile.ui.widget.OnDialogButtonListener;

class MoreSettingUpdateListener implements OnDialogButtonListener {
    private final String apkUrl;
    private final int versionCode;
    final MoreSettingActivity activity;

    MoreSettingUpdateListener(MoreSettingActivity activity, String apkUrl, int versionCode) {
        this.activity = activity;
        this.apkUrl = apkUrl;
        this.versionCode = versionCode;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        if (which == 1) {
            this.activity.startDownload(this.apkUrl, this.versionCode);
        }
    }
}
