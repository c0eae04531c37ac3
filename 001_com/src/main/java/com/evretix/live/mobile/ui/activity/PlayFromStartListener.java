package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;

class PlayFromStartListener implements DialogInterface.OnClickListener {
    final PlayMediaActivity activity;
    PlayFromStartListener(PlayMediaActivity act) {
        this.activity = act;
    }
	public void onClick(DialogInterface dialog, int id) {
		// noHistory is set before resolvePath so playback sees the flag.
		activity.noHistory = true;
		activity.resolvePath();
	}
}
