package com.evretix.live.mobile.base;

/**
 * Network states
 * 
 */
public enum NetworkState {
	

	/** No network available. */
	NET_DISABLE,
	/** Network state is Wifi enabled. */
	NET_WIFI_ON,

	/** Network state is Mobile Network enabled. */
	NET_MOBILE_ON

}
