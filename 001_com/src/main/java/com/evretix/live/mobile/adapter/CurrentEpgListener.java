/*
 * Receives a channel's current program from AsyncEpgLoader and writes it into the TextView given
 * at construction. It writes only when the program is non-null and the view's tag still equals the
 * answered channel id.
 */
package com.evretix.live.mobile.adapter;

import android.widget.TextView;

import com.evretix.live.mobile.util.AsyncEpgLoader;

class CurrentEpgListener implements AsyncEpgLoader.OnCurrentEpgLoadListener {

    private final TextView view;
    final ChannelListAdapter adapter;

    CurrentEpgListener(ChannelListAdapter channelListAdapter, TextView textView) {
        this.adapter = channelListAdapter;
        this.view = textView;
    }

    @Override
    public void onCurrentEpgLoad(String channelId, String epg) {
        if (epg != null && channelId != null && channelId.equals(this.view.getTag())) {
            this.view.setText(epg);
        }
    }
}
