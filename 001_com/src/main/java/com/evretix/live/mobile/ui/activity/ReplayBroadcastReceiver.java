/*
 * Dispatches replay-related broadcasts for ChannelListActivity by action string. It either offers
 * to resume a playback entry or updates the activity's replayIntent and listChanged fields.
 * "READYREPLAY_LIST" must arrive before "changeChannel", because the latter writes into the
 * replayIntent that the former stores.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evretix.live.mobile.bean.ChannelInfo;

class ReplayBroadcastReceiver extends BroadcastReceiver {
    private final ChannelListActivity activity;

    ReplayBroadcastReceiver(ChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("replay_history")) {
            String msg = intent.getStringExtra("msg");
            if (!TextUtils.isEmpty(msg)) {
                // The message carries six fields joined by "-SpilT-": name, playback index,
                // position, head, id and title. Example:
                // "News-SpilT-3-SpilT-12000-SpilT-h-SpilT-42-SpilT-T". Fewer than six parts, or
                // non-numeric second and third parts, make the parsing below throw.
                String[] parts = msg.split("-SpilT-");
                Intent playIntent = new Intent(this.activity, PlayMediaActivity.class);
                playIntent.putExtra("name", parts[0]);
                playIntent.putExtra("pbackindex", Integer.parseInt(parts[1]));
                playIntent.putExtra("pbackcurrent", Long.parseLong(parts[2]));
                playIntent.putExtra("head", parts[3]);
                playIntent.putExtra("id", parts[4]);
                playIntent.putExtra("title", parts[5]);
                // The play intent is not started here; the activity's continue dialog starts it or
                // not.
                this.activity.showContinueDialog(playIntent);
            }

        } else if (action.equals("READYREPLAY_LIST")) {
            // The received broadcast intent itself is kept and redirected to
            // ChannelDetailActivity, so its extras carry into the later launch.
            this.activity.replayIntent = intent;
            this.activity.replayIntent.setClass(this.activity, ChannelDetailActivity.class);
            this.activity.replayIntent.putExtra("from", "READYREPLAY_LIST");
        } else if (action.equals("changeList")) {
            this.activity.listChanged = true;
        } else if (action.equals("changeToFalse")) {
            this.activity.listChanged = false;
        } else if (action.equals("changeChannel")) {
            ChannelInfo channel = (ChannelInfo) intent.getSerializableExtra("channel");
            this.activity.replayIntent.putExtra("key_channel", channel);
        }

    }
}
