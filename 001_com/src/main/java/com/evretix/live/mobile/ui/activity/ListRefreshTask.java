/*
 * TimerTask whose run happens on the Timer's own thread; it only posts the activity's pageLoader
 * runnable to the activity's handler, so the loading runs on that handler's thread.
 */
package com.evretix.live.mobile.ui.activity;

import java.util.TimerTask;

class ListRefreshTask extends TimerTask {
    final OnDemandListActivity activity;

    ListRefreshTask(OnDemandListActivity onDemandListActivity) {
        this.activity = onDemandListActivity;
    }

    @Override
    public void run() {
        this.activity.handler.post(this.activity.pageLoader);
    }
}
