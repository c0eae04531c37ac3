package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;

import com.evretix.live.mobile.base.AppPreferences;

class OptionChoiceListener implements DialogInterface.OnClickListener {
    private final boolean multiple;
    private final int[] options;
    final MoreSettingActivity activity;

    OptionChoiceListener(MoreSettingActivity activity, int[] options, boolean multiple) {
        this.activity = activity;
        this.options = options;
        this.multiple = multiple;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppPreferences.getInstance().setPlayTimeout(this.options[which], this.multiple);
    }
}
