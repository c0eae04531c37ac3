/*
 * Refreshes the device popup when ServerClient.FRESH_DEVICES_LIST_ACTION is broadcast. It reloads
 * the fragment's deviceList from the saved root devices and builds the popup if needed, with the
 * same style and listeners as showDevicePopup. It then hands the popup the list and calls
 * update().
 */
package com.evretix.live.mobile.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.client.ServerClient;
import com.evretix.live.mobile.ui.widget.DevicePopupWindow;

class DevicesListReceiver extends BroadcastReceiver {
	final CtrlPanelFragment fragment;

	DevicesListReceiver(CtrlPanelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent != null) {
			if (intent.getAction().equals(
					ServerClient.FRESH_DEVICES_LIST_ACTION)) {
				try {
					// Unlike in showDevicePopup, an empty saved list still empties deviceList. Any
					// exception during the refresh is printed and dropped.
					if (fragment.prefs.getRootDevices() != null) {
						fragment.deviceList.clear();
						fragment.deviceList.addAll(fragment.prefs.getRootDevices().allDevice);
					}
					if (fragment.devicePopup == null) {
						fragment.devicePopup = new DevicePopupWindow(
								fragment.getActivity());
						fragment.devicePopup
								.setAnimationStyle(R.style.AnimationFade);
						fragment.devicePopup
								.setOnDeviceSelectListener(fragment);
					}
					if (fragment.devicePopup != null) {
						fragment.devicePopup.setOnDismissListener(fragment.dismissListener);
					}
					fragment.devicePopup.setDevices(fragment.deviceList);
					fragment.devicePopup.update();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
}
