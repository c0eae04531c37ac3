/*
 * Dialog click listener that, on whichever button it is attached to, first dismisses the dialog
 * and then calls AppExitManager.resetAll, the manager BaseActivity pushes each activity into.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;

import com.evretix.live.mobile.base.AppExitManager;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitConfirmListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppExitManager.getInstance().resetAll();
    }
}
