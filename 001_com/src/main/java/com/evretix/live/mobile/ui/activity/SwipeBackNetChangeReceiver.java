/*
 * Connectivity receiver for SwipeBackBaseActivity. On each connectivity broadcast it reads the
 * current network state. Only when that state differs from the activity's stored netState does it
 * store the new state, log it and call onNetStateChanged.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.evretix.live.mobile.base.NetworkState;
import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.Util;

class SwipeBackNetChangeReceiver extends BroadcastReceiver {
    final SwipeBackBaseActivity activity;

    SwipeBackNetChangeReceiver(SwipeBackBaseActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
				.getAction())) {
			NetworkState newState = Util.getNetState(context);
			if (activity.netState != newState) {
				activity.netState = newState;
				LogHdp.i(activity.logTag, "network change to " + newState);
				activity.onNetStateChanged(newState);
			}
		}
	}
}
