/*
 * Runnable that asks the activity's JmDNS instance to resolve the service named in one event,
 * waiting up to 1000 ms. Any exception, including one from a cleared jmdns, is swallowed.
 */
package com.evretix.live.mobile.ui.activity;

import javax.jmdns.ServiceEvent;

class ServiceInfoRequester implements Runnable {
    final ChannelDetailActivity activity;
    private final ServiceEvent serviceEvent;

    ServiceInfoRequester(ChannelDetailActivity activity, ServiceEvent serviceEvent) {
        this.activity = activity;
        this.serviceEvent = serviceEvent;
    }

    @Override
	public void run() {
		try {
			activity.jmdns.requestServiceInfo(this.serviceEvent.getType(),
					this.serviceEvent.getName(), 1000L);
		} catch (Exception e) {
		}
	}
}
