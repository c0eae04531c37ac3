/*
 * Loads the channels for one item id in the background for request code 102, reading from the
 * controller's info store. A non-empty list is cached and notified. An empty result or an
 * exception clears that cache entry and notifies with argument 100, but only if the request is
 * still the latest.
 */
package com.evretix.live.mobile.model;

import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.util.LogHdp;

import java.util.List;

class ItemChannelsTask implements Runnable {

	final ChannelController owner;

	private final long requestTime;
	private final int requestType;

	private final int itemId;

	ItemChannelsTask(ChannelController controller, int what, long requestTime,
			int typeId) {
		this.owner = controller;
		this.requestType = what;
		this.requestTime = requestTime;
		this.itemId = typeId;
	}

	@Override
	public void run() {
		if (owner.typeStore != null) {
			try {
				owner.loading = true;
				// A stale request returns without touching the cache or posting any notification.
				if (!owner.isLastRequest(requestType, requestTime)) {
					return;
				}
				LogHdp.d(owner.tag, "REQUESTING");
				List<ChannelInfo> data = owner.infoStore.getChannelsByItemId(itemId);
				if (data != null && data.size() > 0) {
					owner.putCache(requestType, data);
					owner.postNotify(requestType);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (owner.isLastRequest(requestType, requestTime)) {
			owner.removeCache(requestType);
			owner.postNotifyWithArg(requestType, 100);
		}
	}
}
