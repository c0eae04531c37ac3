/*
 * Builds the device popup on first run, with the fade animation and the activity as selection
 * listener. Each run then reloads the popup with every device in rootDevices and updates it.
 */
package com.evretix.live.mobile.ui.activity;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.ui.widget.DevicePopupWindow;

class ShowDevicePopupTask implements Runnable {
    final ChannelDetailActivity activity;

    ShowDevicePopupTask(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
	public void run() {
        // Later runs reuse the same popup, so its animation and listener are set only once.
        if (activity.devicePopup == null) {
            activity.devicePopup = new DevicePopupWindow(activity);
            activity.devicePopup.setAnimationStyle(R.style.AnimationFade);
            activity.devicePopup.setOnDeviceSelectListener(activity);
		}
        activity.devicePopup.refreshDevices(activity.rootDevices.allDevice);
        activity.devicePopup.update();
	}
}
