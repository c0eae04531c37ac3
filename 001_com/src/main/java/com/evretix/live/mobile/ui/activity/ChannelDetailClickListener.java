/*
 * Handles clicks on the two push targets of the channel detail screen. The first target starts
 * casting, but only once AirPlay discovery has set airplayFound. The second target sends the
 * current channel to the connected device and then shuts down AirPlay discovery.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.client.ServerClient;
import com.evretix.live.mobile.ui.widget.OnViewClickListener;
import com.evretix.live.mobile.util.ToastText;

class ChannelDetailClickListener implements OnViewClickListener {
    final ChannelDetailActivity activity;

    ChannelDetailClickListener(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tou_layer1:
                if (activity.airplayFound) {
                    activity.startCasting();
                } else {
                    // Until a service has been found, a toast says initialisation is still
                    // running.
                    ToastText.toastBlack(HDPApplication.getInstance(), "DLNA正在初始化...", false);
                }
                break;
            case R.id.tou_layer2:
                ServerClient.getInstance().setCallBack(activity.sendCallBack);
                ServerClient.getInstance().sendChannel(activity.playerView.getCurrentChannel());
                activity.sendCastMessage(activity.playerView.getCurrentChannel().getName() + "--sendIp"
                        + ServerClient.getInstance().getConnectedDevice().ip + "--deviceTv=" + ServerClient.getInstance().getConnectedDevice().name);
                if (activity.jmdns != null) {
                    try {
                        // Message 100 goes to the activity's UI handler before discovery is torn
                        // down.
                        activity.uiHandler.obtainMessage(100).sendToTarget();
                        activity.jmdns.removeServiceListener("_airplay._tcp.local.", activity);
                        activity.jmdns.close();
                        // Clearing jmdns lets JmDnsInitThread build a fresh instance later.
                        // Resetting airplayFound makes the first target show the initialising
                        // toast again.
                        activity.jmdns = null;
                        activity.airplayFound = false;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                break;
		default:
			break;
		}
	}
}
