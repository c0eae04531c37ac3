/*
 * Serializable pair of public ip and name strings, both set by the constructor.
 */
package com.evretix.live.mobile.bean;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
	public String ip;
	public String name;
	public DeviceInfo(String ip, String name) {
		this.ip = ip;
		this.name = name;
	}
}
