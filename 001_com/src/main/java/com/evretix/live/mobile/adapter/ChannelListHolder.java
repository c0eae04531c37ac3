/*
 * Caches a channel row's name, program and toggle views so recycled rows skip findViewById.
 */
package com.evretix.live.mobile.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ChannelListHolder {

    TextView nameView;
    TextView programView;
    ImageView toggleView;

    final ChannelListAdapter adapter;

    ChannelListHolder(ChannelListAdapter channelListAdapter) {
        this.adapter = channelListAdapter;
    }
}
