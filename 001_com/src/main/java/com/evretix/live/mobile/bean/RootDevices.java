/*
 * Keeps a serializable list of discovered DeviceInfo entries and merges new ones into it.
 * addDevice skips a device already present by equality or by ip; updateDevice also copies a new
 * name onto a stored entry with the same ip. The list is a synchronized wrapper, and these methods
 * also lock the RootDevices instance.
 */
package com.evretix.live.mobile.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RootDevices implements Serializable {

	private static final long serialVersionUID = -7615032820715464124L;
	public List<DeviceInfo> allDevice = Collections.synchronizedList(new ArrayList<DeviceInfo>());

	public synchronized void addDevice(DeviceInfo devInfo) {
		if (!isExist(devInfo)) {
			allDevice.add(devInfo);
		}
		System.out.println("-scan--size--add--" + allDevice.size());
	}

	/**
	 * Returns null for a null list and an empty array for an empty one. updateDevice loops over
	 * this snapshot.
	 */
	public DeviceInfo[] copyDeviceList(List<DeviceInfo> list) {
		DeviceInfo[] tempDevs = null;
		if (list != null) {
			Object[] temp = list.toArray();
			tempDevs = new DeviceInfo[temp.length];
			System.arraycopy(temp, 0, tempDevs, 0, temp.length);
		}
		return tempDevs;
	}

	/**
	 * True for an equal entry or for any non-null entry with the same ip; devInfo.ip must be
	 * non-null whenever the list holds a non-null entry, since equals is called on it.
	 */
	public synchronized boolean isExist(DeviceInfo devInfo) {
		boolean ret = false;
		if (allDevice.contains(devInfo)) {
			ret = true;
		}
		for (DeviceInfo deviceInfo : allDevice) {
			if (deviceInfo != null && devInfo.ip.equals(deviceInfo.ip)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * For a stored {ip A, name X}: incoming {A, Y} renames the stored entry to Y and adds nothing;
	 * {B, X} matches by name and adds nothing; {B, Z} is added.
	 */
	public synchronized void updateDevice(DeviceInfo devInfo) {
		DeviceInfo[] temp = copyDeviceList(allDevice);
		if (temp != null && temp.length > 0) {
			// added once, after the loop, when every stored entry differs in both ip and name
			boolean isNew = true;
			for (int i = 0; i < temp.length; i++) {
				DeviceInfo deviceInfo = temp[i];
				if (deviceInfo != null) {
					if (devInfo.ip.equals(deviceInfo.ip) && !devInfo.name.equals(deviceInfo.name)) {
						deviceInfo.name = devInfo.name;
					}
					if (devInfo.ip.equals(deviceInfo.ip) || devInfo.name.equals(deviceInfo.name)) {
						isNew = false;
					}
					System.out.println("----updateDevice--size--add--" + allDevice.size());
				}
			}
			if (isNew) {
				allDevice.add(devInfo);
			}
		} else {
			allDevice.add(devInfo);
		}
	}

}
