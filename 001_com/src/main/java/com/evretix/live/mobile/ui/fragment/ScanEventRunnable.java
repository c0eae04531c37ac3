package com.evretix.live.mobile.ui.fragment;

import com.evretix.live.mobile.bean.DeviceInfo;
import com.evretix.live.mobile.client.ServerClient;
import com.evretix.live.mobile.util.SharePrefUtils;

/**
 * Applies one scan event on the handler thread. Events arriving while the popup is hidden are
 * dropped, including a found device that would otherwise be saved.
 */
class ScanEventRunnable implements Runnable {
	
	final CtrlPanelFragment fragment;
	private final int eventCode;
	private final Object[] eventArgs;

	ScanEventRunnable(CtrlPanelFragment fragment, int eventCode, Object[] eventArgs) {
		this.fragment = fragment;
		this.eventCode = eventCode;
		this.eventArgs = eventArgs;
	}

	@Override
	public void run() {
		// Scan events are only applied while the device popup is on screen
		if (fragment.devicePopup != null && fragment.devicePopup.isShowing()) {
			switch (eventCode) {
			// SCAN_FINISH hides the progress on the UI thread. If no latest device is stored, it also
			// makes the first saved root device current.
			case ServerClient.ScanListener.SCAN_FINISH:
				try {
					if (fragment.devicePopup != null) {
						fragment.getActivity().runOnUiThread(new HidePopupRunnable(
								ScanEventRunnable.this));
					}
					if (fragment.prefs == null) {
						fragment.prefs = new SharePrefUtils(fragment.getActivity());
					}
					if (fragment.prefs.getLatestDevices() == null) {
						if (fragment.prefs.getRootDevices() != null) {
							if (!fragment.prefs.getRootDevices().allDevice.isEmpty()) {
								fragment.deviceList.clear();
								fragment.deviceList.addAll(fragment.prefs.getRootDevices().allDevice);
								DeviceInfo device = fragment.deviceList.get(0);
								if (device != null) {
									fragment.showDevice(device.name, device.ip);
									fragment.prefs.saveLatestDevices(device);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// SCAN_FOUND_DEVICE carries a DeviceInfo in eventArgs[0]. It joins deviceList only when that
			// list is empty, but always joins rootDevices, which is then saved.
			case ServerClient.ScanListener.SCAN_FOUND_DEVICE:
				if (this.eventArgs != null && this.eventArgs.length > 0) {
					DeviceInfo device = (DeviceInfo) eventArgs[0];
					if (fragment.deviceList.isEmpty()) {
						fragment.deviceList.add(device);
					}
					fragment.rootDevices.addDevice(device);
				}
				fragment.devicePopup.setDevices(fragment.deviceList);
				fragment.prefs.saveRootDevices(fragment.rootDevices);
				break;
			// SCAN_START shows the progress with the current list. Other codes are ignored.
			case ServerClient.ScanListener.SCAN_START:
				fragment.devicePopup.setDevices(fragment.deviceList);
				fragment.devicePopup.setProgressVisible(true);
				break;
			default:
				break;
			}
		}
	}
}
