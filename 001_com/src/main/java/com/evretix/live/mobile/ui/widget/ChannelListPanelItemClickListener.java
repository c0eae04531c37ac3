/*
 * Handles row clicks on a ChannelListPanel. In select mode a click toggles the row's check.
 * Otherwise it broadcasts the channel under the READYREPLAY_SEARCH action and opens
 * ChannelDetailActivity with the same extras. In both cases the search listener, if set, is told
 * which channel was clicked.
 */
package com.evretix.live.mobile.ui.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.ui.activity.ChannelDetailActivity;

class ChannelListPanelItemClickListener implements AdapterView.OnItemClickListener {
    final ChannelListPanel owner;

    ChannelListPanelItemClickListener(ChannelListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // List positions here are one ahead of adapter indexes, so position 1 is adapter item 0;
        // hence index - 1 throughout.
        if (this.owner.adapter.isSelectMode()) {
            this.owner.adapter.toggleChecked(index - 1);
        } else {
            ChannelInfo channel = (ChannelInfo) this.owner.adapter.getItem(index - 1);
            Intent intent = new Intent();
            intent.setAction("READYREPLAY_SEARCH");
            intent.putExtra("key_channel", channel);
            intent.putExtra("key_type", this.owner.channelType);
            HDPApplication.getInstance().sendBroadcast(intent);
            Intent detailIntent = new Intent(this.owner.getContext(), ChannelDetailActivity.class);
            detailIntent.putExtra("key_channel", channel);
            detailIntent.putExtra("key_type", this.owner.channelType);
            detailIntent.putExtra("from", "READYREPLAY_SEARCH");
            this.owner.getContext().startActivity(detailIntent);
        }
        if (this.owner.searchListener != null) {
            this.owner.searchListener.onChannelSearched((ChannelInfo) this.owner.adapter.getItem(index - 1));
        }
    }
}
