/*
 * Background thread that sets up multicast DNS discovery of AirPlay services. It resolves the
 * local IPv4 address and creates the JmDNS instance, each only if the activity does not already
 * hold it.
 */
package com.evretix.live.mobile.ui.activity;

import javax.jmdns.JmDNS;

class JmDnsInitThread extends Thread {
    final ChannelDetailActivity activity;

    JmDnsInitThread(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
	public void run() {
        try {
            if (activity.localAddress == null) {
                activity.localAddress = activity.getLocalIpv4();
            }
            if (activity.jmdns == null) {
                activity.jmdns = JmDNS.create(activity.localAddress);
                // The activity itself receives the discovered service events.
                activity.jmdns.addServiceListener("_airplay._tcp.local.", activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
