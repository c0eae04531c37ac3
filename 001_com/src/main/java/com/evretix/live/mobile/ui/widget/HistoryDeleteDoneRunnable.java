/*
 * Posted to the UI thread after history rows are deleted: it hides the title button, leaves select
 * mode and reloads the list by starting a refresh.
 */
package com.evretix.live.mobile.ui.widget;

class HistoryDeleteDoneRunnable implements Runnable {
    final HistoryDeleteRunnable owner;

    HistoryDeleteDoneRunnable(HistoryDeleteRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.resetRightButton();
        this.owner.owner.adapter.setSelectModeAndCheck(false, -1);
        this.owner.owner.listView.setRefreshing();
    }
}
