/*
 * Dialog listener that closes the dialog and saves the decoder at the tapped position in
 * AppPreferences. which indexes players directly, so the dialog items must follow the array's
 * order, and a negative button index would throw.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;

import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.player.DecodeType;

class PlayerChoiceListener implements DialogInterface.OnClickListener {
    private final DecodeType[] players;
    final MoreSettingActivity activity;

    PlayerChoiceListener(MoreSettingActivity activity, DecodeType[] players) {
        this.activity = activity;
        this.players = players;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppPreferences.getInstance().setDecodeType(this.players[which]);
    }
}
