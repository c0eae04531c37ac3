/*
 * Row click listener for ChannelListView; it keeps a reference to its owning view but does nothing
 * when a row is clicked.
 */
package com.evretix.live.mobile.ui.widget;

import android.view.View;
import android.widget.AdapterView;

class ChannelListItemClickListener implements AdapterView.OnItemClickListener {
    final ChannelListView owner;

    ChannelListItemClickListener(ChannelListView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}
