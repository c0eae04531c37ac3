/*
 * Hands the activity's path to the player controller as a Uri. For television content it only sets
 * the data source; for other content it also stores the parsed Uri on the activity and starts
 * playback.
 */
package com.evretix.live.mobile.ui.activity;

import android.net.Uri;

class PlayMediaUrlTask implements Runnable {
    final PlayMediaActivity activity;
    PlayMediaUrlTask(PlayMediaActivity act) {
        this.activity = act;
    }
    public void run() {
        if (activity.isTelevision) {
            activity.playerController.setDataSource(Uri.parse(activity.path), null);
        }
        else {
            activity.uri = Uri.parse(activity.path);
            activity.playerController.setDataSource(activity.uri, null);
            activity.startPlayback();
        }
    }
}
