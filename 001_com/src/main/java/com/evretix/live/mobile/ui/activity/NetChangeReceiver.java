/*
 * Connectivity receiver created by BaseActivity. On each CONNECTIVITY_ACTION broadcast it reads
 * the network state again. When the state differs from the activity's netState, it stores the new
 * state, logs it under activityTag and calls onNetStateChanged.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.evretix.live.mobile.base.NetworkState;
import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.Util;

class NetChangeReceiver extends BroadcastReceiver {
    final BaseActivity base;

    NetChangeReceiver(BaseActivity baseActivity) {
        this.base = baseActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkState curState = Util.getNetState(context);
            // Broadcasts that leave the state unchanged stop here, so the hook fires once per real
            // change. The field is updated before the hook runs.
            if (this.base.netState != curState) {
                this.base.netState = curState;
                LogHdp.i(this.base.activityTag, "network change to " + curState);
                this.base.onNetStateChanged(curState);
            }
        }
    }
}
