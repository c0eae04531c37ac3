package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;

class PlayFromHistoryListener implements DialogInterface.OnClickListener {
    final PlayMediaActivity activity;
    PlayFromHistoryListener(PlayMediaActivity act) {
        this.activity = act;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Resolves the current path again, with the flags left unchanged.
        activity.resolvePath();
    }
}
