/*
 * Parses the activity's path into its uri again, sets that as the player's data source and starts
 * the player thread.
 */
package com.evretix.live.mobile.ui.activity;

import android.net.Uri;

class ReloadUrlTask implements Runnable {
    final PlaysharedActivity activity;
    ReloadUrlTask(PlaysharedActivity act) {
        this.activity = act;
    }
    public void run() {
        activity.uri = Uri.parse(activity.path);
        activity.playerController.setDataSource(activity.uri, null);
        activity.startPlayerThread();
    }
}
