/*
 * Handles a pick from a dialog list of matched channels, where which is the index into the owner's
 * matchedChannels. It broadcasts that channel under the READYREPLAY_MAIN action with a new default
 * ChannelType, then opens ChannelDetailActivity with the same channel and type and a from extra
 * naming that action.
 */
package com.evretix.live.mobile.ui.widget;

import android.content.DialogInterface;
import android.content.Intent;

import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.ui.activity.ChannelDetailActivity;

class ReplayChannelClickListener implements DialogInterface.OnClickListener {
    final BottomNavigationView owner;

    ReplayChannelClickListener(BottomNavigationView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction("READYREPLAY_MAIN");
        intent.putExtra("key_channel", this.owner.matchedChannels.get(which));
        intent.putExtra("key_type", new ChannelType());
        this.owner.context.sendBroadcast(intent);
        Intent detailIntent = new Intent(this.owner.context, ChannelDetailActivity.class);
        detailIntent.putExtra("key_channel", this.owner.matchedChannels.get(which));
        detailIntent.putExtra("key_type", new ChannelType());
        detailIntent.putExtra("from", "READYREPLAY_MAIN");
        this.owner.context.startActivity(detailIntent);
    }
}
