package com.evretix.live.mobile.ui.activity;

import android.content.DialogInterface;

class SelectUrlListener implements DialogInterface.OnClickListener {
    final PlayMediaActivity activity;
    private final String[] args;
	SelectUrlListener(PlayMediaActivity act, String[] s) {
        this.activity = act;
        this.args = s;
    }
	public void onClick(DialogInterface dialog, int which) {
        // args[0] must parse as a valid index into episodes; it selects both the path and
        // episodeIndex.
        activity.path = activity.episodes[Integer.parseInt(args[0])];
        activity.episodeIndex = Integer.parseInt(args[0]);
        activity.fetchEpisodes();
    }
}
