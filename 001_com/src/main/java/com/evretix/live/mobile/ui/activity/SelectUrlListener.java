package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;

class SelectUrlListener implements DialogInterface.OnClickListener {
    final PlayMediaActivity activity;
    private final String[] historyParts;
	SelectUrlListener(PlayMediaActivity act, String[] historyParts) {
        this.activity = act;
        this.historyParts = historyParts;
    }
	public void onClick(DialogInterface dialog, int which) {
        // historyParts[0] must parse as a valid index into episodes; it selects both the path and
        // episodeIndex.
        activity.path = activity.episodes[Integer.parseInt(historyParts[0])];
        activity.episodeIndex = Integer.parseInt(historyParts[0]);
        activity.resolvePath();
    }
}
