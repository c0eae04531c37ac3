/*
 * Runnable that calls OnDemandListActivity.initGrid when it runs, so the grid rebuild can be
 * posted to a handler.
 */
package com.evretix.live.mobile.ui.activity;

class ListRefreshRunnable implements Runnable {
    final OnDemandListActivity activity;

    ListRefreshRunnable(OnDemandListActivity onDemandListActivity) {
        this.activity = onDemandListActivity;
    }

    @Override
    public void run() {
        this.activity.initGrid();
    }
}
