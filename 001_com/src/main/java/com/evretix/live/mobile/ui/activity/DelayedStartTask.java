/*
 * Timer task that starts MainActivity's pendingIntent when fired; the intent is read when the task
 * runs, not when it is scheduled.
 */
package com.evretix.live.mobile.ui.activity;

import java.util.TimerTask;

class DelayedStartTask extends TimerTask {
    final MainActivity activity;

    DelayedStartTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.startActivity(this.activity.pendingIntent);
    }
}
