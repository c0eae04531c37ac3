package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;

class SelectFirstUrlListener implements DialogInterface.OnClickListener {
    final PlayMediaActivity activity;
    SelectFirstUrlListener(PlayMediaActivity act) {
        this.activity = act;
    }
    public void onClick(DialogInterface dialog, int which) {
        // Picks the first entry of episodes, so it must be non-empty, and sets noHistory before
        // resolving it.
        activity.path = activity.episodes[0];
        activity.noHistory = true;
        activity.resolvePath();
    }
}
