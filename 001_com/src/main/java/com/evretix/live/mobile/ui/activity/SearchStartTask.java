/*
 * Timer task that launches the activity's pendingIntent, which must be set before the task runs.
 */
package com.evretix.live.mobile.ui.activity;

import java.util.TimerTask;

class SearchStartTask extends TimerTask {
    final SearchActivity activity;
    SearchStartTask(SearchActivity act) {
        this.activity = act;
    }
    public void run() {
        this.activity.startActivity(activity.pendingIntent);
    }
}
