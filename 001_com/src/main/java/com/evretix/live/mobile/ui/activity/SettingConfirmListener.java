package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;

import com.evretix.live.mobile.ui.widget.OnDialogButtonListener;

class SettingConfirmListener implements OnDialogButtonListener {
    private final String settingKey;
    private final int settingValue;
    final MoreSettingActivity activity;

    SettingConfirmListener(MoreSettingActivity activity, String settingKey, int settingValue) {
        this.activity = activity;
        this.settingKey = settingKey;
        this.settingValue = settingValue;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        if (which == 1) {
            this.activity.startDownload(this.settingKey, this.settingValue);
        }
    }
}
