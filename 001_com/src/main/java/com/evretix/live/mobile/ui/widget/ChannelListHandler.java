/*
 * Applies a finished background load on the handler's thread: for any message it copies the
 * owner's pendingItems into items, empties pendingItems, redraws the adapter and ends the refresh
 * spinner.
 */
package com.evretix.live.mobile.ui.widget;

import android.os.Handler;
import android.os.Message;

class ChannelListHandler extends Handler {
    final ChannelListView owner;

    ChannelListHandler(ChannelListView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        this.owner.items.clear();
        this.owner.items.addAll(this.owner.pendingItems);
        this.owner.pendingItems.clear();
        this.owner.adapter.notifyDataSetChanged();
        this.owner.listView.onRefreshComplete();
    }
}
