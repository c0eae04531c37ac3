/*
 * Posted by ChannelListPanel.onToggle. Its first run does the one-time setup in the order it
 * requires (arguments, adapter, listeners); later runs only start a refresh, and only when the
 * panel is shown and its list still exists.
 */
package com.evretix.live.mobile.ui.widget;

class ChannelListPanelLoadRunnable implements Runnable {
    final ChannelListPanel owner;
    private final boolean visible;

    ChannelListPanelLoadRunnable(ChannelListPanel owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (!this.owner.initialized) {
            this.owner.initFromArguments();
            this.owner.initAdapter();
            this.owner.initListeners();
            this.owner.initialized = true;
        } else if (this.visible && this.owner.listView != null) {
            this.owner.listView.setRefreshing();
        }
    }
}
