package com.evretix.live.mobile.ui.widget;

/**
 * Posted by onToggle with a 500 ms delay when the view becomes visible again. An onCancel in
 * between leaves no list to refresh.
 */
class ChannelListRefreshRunnable implements Runnable {
    final ChannelListView owner;

    ChannelListRefreshRunnable(ChannelListView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.listView != null) {
            this.owner.listView.setRefreshing();
        }
    }
}
