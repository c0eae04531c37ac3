/*
 * Runnable that smoothly scrolls the activity's grid to the start of its current page, counting 18
 * items per page.
 */
package com.evretix.live.mobile.ui.activity;

import android.widget.GridView;

class ListScrollRunnable implements Runnable {
    final OnDemandListActivity activity;

    ListScrollRunnable(OnDemandListActivity onDemandListActivity) {
        this.activity = onDemandListActivity;
    }

    /**
     * For page 3 the grid scrolls to position 36, with boundary position 35, which is the last
     * item of page 2.
     */
    @Override
    public void run() {
        ((GridView) this.activity.gridView.getRefreshableView()).smoothScrollToPosition((this.activity.page - 1) * 18, ((this.activity.page - 1) * 18) - 1);
    }
}
