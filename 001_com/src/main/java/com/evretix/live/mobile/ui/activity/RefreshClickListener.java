package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;

class RefreshClickListener implements DialogInterface.OnClickListener {
    final PlayMediaActivity activity;
    RefreshClickListener(PlayMediaActivity act) {
        this.activity = act;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Refetches with the current path and flags left unchanged.
        activity.fetchEpisodes();
    }
}
