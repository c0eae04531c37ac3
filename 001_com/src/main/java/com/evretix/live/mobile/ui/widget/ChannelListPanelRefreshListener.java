/*
 * Turns a pull or a setRefreshing on a ChannelListPanel into a forced data request, picking the
 * extra argument by tab: the channel type id for TYPE, the keyword for SEARCH, and none for other
 * tabs.
 */
package com.evretix.live.mobile.ui.widget;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.evretix.live.mobile.base.MainTab;

class ChannelListPanelRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ChannelListPanel owner;

    ChannelListPanelRefreshListener(ChannelListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        Object requestArg = null;
        if (MainTab.TYPE == this.owner.channelListType) {
            // Expects channelType to have been set from the arguments whenever the tab is TYPE.
            requestArg = this.owner.channelType.getId();
        } else if (MainTab.SEARCH == this.owner.channelListType) {
            requestArg = this.owner.keyword;
        }
        this.owner.requestData(true, requestArg);
    }
}
