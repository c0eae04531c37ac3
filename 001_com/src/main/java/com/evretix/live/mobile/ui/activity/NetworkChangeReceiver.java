/*
 * Responds to connectivity-change broadcasts for MainActivity. It refreshes the activity's cached
 * ConnectivityManager and active network info, and on Wi-Fi starts the scan service if it is not
 * already running. It passes false to updateCtrlPanel on Wi-Fi and true on any other network or
 * with no network, and shows a no-network toast in the last case.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.evretix.live.mobile.service.ScanServices;
import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.NetUtils;
import com.evretix.live.mobile.util.ToastText;

class NetworkChangeReceiver extends BroadcastReceiver {
    final MainActivity activity;

    NetworkChangeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            LogHdp.d("mark", "网络状态已经改变");
            // The active network is read again on each broadcast and cached on the activity, so
            // other activity code sees the current state.
            activity.connectivityManager = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            activity.networkInfo = activity.connectivityManager
                    .getActiveNetworkInfo();
            // null means no active network; isAvailable also rules out a network that exists but
            // cannot be used.
            if (activity.networkInfo != null
                    && activity.networkInfo.isAvailable()) {
                LogHdp.d("mark",
                        "当前网络名称：" + activity.networkInfo.getTypeName());
                if (NetUtils.isWifi(context)) {
                    Intent scanIntent = new Intent(context, ScanServices.class);
                    // The service is checked by class name, so it is started only if it is not
                    // already running.
                    if (!NetUtils.isExistService(activity,
                            ScanServices.class.getName()))
                        context.startService(scanIntent);
                    // false is passed only on Wi-Fi; every other outcome passes true.
                    activity.updateCtrlPanel(false);
                } else {
                    activity.updateCtrlPanel(true);
                }

            } else {
                ToastText.toastBlack(context, "无网络，请检查网络！", true);
                activity.updateCtrlPanel(true);
            }
        }
    }
}
