/*
 * Collects, from broadcasts, the state for a later launch from search. READYREPLAY_SEARCH stores
 * the received intent, retargeted at ChannelDetailActivity and tagged with a from extra.
 * changeSearch and changeToFalseSearch set and clear pendingSearch, and changeChannelSearch adds
 * the chosen channel to the stored intent.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evretix.live.mobile.bean.ChannelInfo;

class SearchActionReceiver extends BroadcastReceiver {
    final SearchActivity activity;
    SearchActionReceiver(SearchActivity act) {
        this.activity = act;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals("READYREPLAY_SEARCH")){
            activity.pendingIntent = intent;
            activity.pendingIntent.setClass(activity, ChannelDetailActivity.class);
            activity.pendingIntent.putExtra("from", "READYREPLAY_SEARCH");
        }else if(action.equals("changeSearch")){
            activity.pendingSearch = true;
        }else if(action.equals("changeToFalseSearch")){
            activity.pendingSearch = false;
        }else if(action.equals("changeChannelSearch")){
            ChannelInfo channel = (ChannelInfo)intent.getSerializableExtra("channel");
            // An earlier READYREPLAY_SEARCH must have set pendingIntent before this channel can be
            // added to it.
            activity.pendingIntent.putExtra("key_channel", channel);
        }
    }
}
