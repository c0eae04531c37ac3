/*
 * Saves the play timeout picked in a single-choice dialog: the tapped row's index selects a value
 * from timeouts, and the dialog closes before the choice is stored in AppPreferences together with
 * the p2pMode flag.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;

import com.evretix.live.mobile.base.AppPreferences;

class TimeoutChoiceListener implements DialogInterface.OnClickListener {
    private final boolean p2pMode;
    private final int[] timeouts;
    final MoreSettingActivity activity;

    TimeoutChoiceListener(MoreSettingActivity activity, int[] timeouts, boolean p2pMode) {
        this.activity = activity;
        this.timeouts = timeouts;
        this.p2pMode = p2pMode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // which must be a valid index into timeouts, so the dialog rows must be listed in the same
        // order as this array.
        AppPreferences.getInstance().setPlayTimeout(this.timeouts[which], this.p2pMode);
    }
}
