/*
 * Refresh listener for ChannelListView: it keeps the database read off the UI thread by running
 * ChannelListLoadRunnable on AsyncTask's shared serial executor.
 */
package com.evretix.live.mobile.ui.widget;

import android.os.AsyncTask;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ChannelListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ChannelListView owner;

    ChannelListRefreshListener(ChannelListView owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        AsyncTask.execute(new ChannelListLoadRunnable(this));
    }
}
