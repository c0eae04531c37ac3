/*
 * Dialog button listener for MoreSettingActivity that calls clearCache only when the pressed
 * button index is 1; any other index does nothing.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;

import com.evretix.live.mobile.ui.widget.OnDialogButtonListener;

class ConfirmListener implements OnDialogButtonListener {
    final MoreSettingActivity activity;

    ConfirmListener(MoreSettingActivity moreSettingActivity) {
        this.activity = moreSettingActivity;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        if (which == 1) {
            this.activity.clearCache();
        }
    }
}
