/*
 * Background half of a ChannelListView refresh: loads the list from BookProgRecordSmartUtil into
 * the owner's pendingItems, then messages the owner's handler, which shows it.
 */
package com.evretix.live.mobile.ui.widget;

import com.lanmetra.live.database.BookProgRecordSmartUtil;
import com.evretix.live.mobile.bean.EPGInfo;

import java.util.List;

class ChannelListLoadRunnable implements Runnable {
    final ChannelListRefreshListener owner;

    ChannelListLoadRunnable(ChannelListRefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        List<EPGInfo> books = BookProgRecordSmartUtil.getInstance().getAll();
        // Cleared first, so a null result reaches the handler as an empty list.
        this.owner.owner.pendingItems.clear();
        if (books != null) {
            this.owner.owner.pendingItems.addAll(books);
        }
        this.owner.owner.handler.obtainMessage(1).sendToTarget();
    }
}
