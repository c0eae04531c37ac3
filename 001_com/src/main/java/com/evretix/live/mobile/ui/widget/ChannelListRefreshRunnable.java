package com.evretix.live.mobile.ui.widget;

/**
 * Posted by onToggle with a 500 ms delay when the view becomes visible again.
 */
class ChannelListRefreshRunnable implements Runnable {
    final ChannelListView owner;

    ChannelListRefreshRunnable(ChannelListView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.listView.setRefreshing();
    }
}
