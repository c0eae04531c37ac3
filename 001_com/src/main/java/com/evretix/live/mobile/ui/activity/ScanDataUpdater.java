/*
 * Runnable that applies one device-scan event to the activity's device popup, chosen by scanType.
 * Type 1 hides the progress indicator, type 3 adds a found device, and type 4 refreshes the list
 * and shows progress. Nothing happens while the popup is absent or hidden. Other types are
 * ignored.
 */
package com.evretix.live.mobile.ui.activity;

import com.evretix.live.mobile.bean.DeviceInfo;

class ScanDataUpdater implements Runnable {
    final ChannelDetailActivity activity;
    private final int scanType;
    private final Object scanArgs[];

    ScanDataUpdater(ChannelDetailActivity activity, int type,
                    Object args[]) {
        this.activity = activity;
        scanType = type;
        scanArgs = args;
    }

    @Override
	public void run() {
		try {
            if (activity.devicePopup != null && activity.devicePopup.isShowing()) {
                switch (scanType) {
                    case 1:
                        activity.devicePopup.setProgressVisible(false);
                        break;
                    case 3:
                        // Type 3 expects the found DeviceInfo as the first argument. Without one,
                        // the list is only re-set and the root devices are saved.
                        if (scanArgs != null && scanArgs.length > 0) {
                            DeviceInfo device = (DeviceInfo) scanArgs[0];
                            // Example: with an empty list, the device is added here; the ip loop
                            // then finds it listed, so it is not added a second time.
                            if (activity.devices.isEmpty()) {
                                activity.devices.add(device);
                            }
                            DeviceInfo listedDevices[] = activity.toDeviceArray(activity.devices);
                            // added once, when no listed device has its ip
                            boolean listed = false;
                            for (int j = 0; j < listedDevices.length; j++) {
                                if (device.ip.equals(listedDevices[j].ip)) {
                                    listed = true;
                                }
                            }
                            if (!listed) {
                                activity.devices.add(device);
                            }

                            // rootDevices receives the device whether or not devices already held
                            // that ip, and is persisted just below.
                            activity.rootDevices.addDevice((DeviceInfo) scanArgs[0]);
                        }
                        activity.devicePopup.setDevices(activity.devices);
                        activity.prefUtils.saveRootDevices(activity.rootDevices);
                        break;
                    case 4:
                        activity.devicePopup.setDevices(activity.devices);
                        activity.devicePopup.setProgressVisible(true);
                        break;
                }
            }
		} catch (Exception e) {
			// Any failure, such as a ClassCastException on the argument, is only printed.
			System.out.println("error!--when---update data---scaning--dina.");
		}
	}
}
