/*
 * Runs on a worker thread: it deletes the given channels from play history through
 * ChannelPlayHistoryDao, then posts HistoryDeleteDoneRunnable to the panel so the view updates run
 * on the UI thread.
 */
package com.evretix.live.mobile.ui.widget;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.db.dao.ChannelPlayHistoryDao;

import java.util.List;

class HistoryDeleteRunnable implements Runnable {
    final ChannelListPanel owner;
    private final List channels;

    HistoryDeleteRunnable(ChannelListPanel owner, List channels) {
        this.owner = owner;
        this.channels = channels;
    }

    @Override
    public void run() {
        ChannelPlayHistoryDao.getInstance(HDPApplication.getInstance()).deleteHistoryOf(this.channels);
        this.owner.post(new HistoryDeleteDoneRunnable(this));
    }
}
