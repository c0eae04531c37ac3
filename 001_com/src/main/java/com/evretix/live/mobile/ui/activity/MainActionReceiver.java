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
    public void onReceive(Context paramContext, Intent paramIntent) {
        String str = paramIntent.getAction();
        if (str.equals("READYREPLAY_MAIN")) {
            this.activity.pendingIntent = paramIntent;
            this.activity.pendingIntent.setClass(this.activity, ChannelDetailActivity.class);
            this.activity.pendingIntent.putExtra("from", "READYREPLAY_MAIN");
        } else if (str.equals("changeMain")) {
            this.activity.resumePending = true;
        } else if (str.equals("changeToFalseMain")) {
            this.activity.resumePending = false;
        } else if (str.equals("changeChannelMain")) {
            ChannelInfo localChannelInfo = (ChannelInfo) paramIntent.getSerializableExtra("channel");
            if (localChannelInfo == null || this.activity.pendingIntent == null) {
                this.activity.pendingIntent = null;
            } else {
                this.activity.pendingIntent.putExtra("key_channel", localChannelInfo);
            }
        }
    }
}
