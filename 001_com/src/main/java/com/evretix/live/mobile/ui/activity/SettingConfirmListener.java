package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;

import com.evretix.live.mobile.ui.widget.OnDialogButtonListener;

class SettingConfirmListener implements OnDialogButtonListener {
    private final String settingKey;
    private final int settingValue;
    final MoreSettingActivity activity;

    SettingConfirmListener(MoreSettingActivity moreSettingActivity, String str, int i) {
        this.activity = moreSettingActivity;
        this.settingKey = str;
        this.settingValue = i;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        if (which == 1) {
            this.activity.startDownload(this.settingKey, this.settingValue);
        }
    }
}
