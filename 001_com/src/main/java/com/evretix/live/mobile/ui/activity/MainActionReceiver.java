/*
 * Broadcast receiver that lets other components prepare work for MainActivity by writing its
 * pendingIntent and resumePending fields; it never starts an activity itself. READYREPLAY_MAIN
 * stores a pending launch, and changeChannelMain attaches a channel to it.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evretix.live.mobile.bean.ChannelInfo;

class MainActionReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainActionReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("READYREPLAY_MAIN")) {
            // The broadcast intent itself is kept and retargeted at ChannelDetailActivity, so its
            // extras travel with the later launch.
            this.activity.pendingIntent = intent;
            this.activity.pendingIntent.setClass(this.activity, ChannelDetailActivity.class);
            this.activity.pendingIntent.putExtra("from", "READYREPLAY_MAIN");
        } else if (action.equals("changeMain")) {
            // changeMain and changeToFalseMain only toggle resumePending; MainActivity decides
            // what the flag triggers.
            this.activity.resumePending = true;
        } else if (action.equals("changeToFalseMain")) {
            this.activity.resumePending = false;
        } else if (action.equals("changeChannelMain")) {
            ChannelInfo channel = (ChannelInfo) intent.getSerializableExtra("channel");
            // A missing channel, or no intent staged yet, clears pendingIntent, so a channel
            // update alone never creates a pending launch.
            if (channel == null || this.activity.pendingIntent == null) {
                this.activity.pendingIntent = null;
            } else {
                this.activity.pendingIntent.putExtra("key_channel", channel);
            }
        }
    }
}
