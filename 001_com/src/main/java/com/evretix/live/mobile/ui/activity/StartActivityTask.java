/*
 * Timer task that launches ChannelListActivity's replayIntent when it fires, so that intent must
 * be set by then.
 */
package com.evretix.live.mobile.ui.activity;

import java.util.TimerTask;

class StartActivityTask extends TimerTask {
    private final ChannelListActivity activity;

    StartActivityTask(ChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.startActivity(this.activity.replayIntent);
    }
}
