/*
 * Loads channel type lists in the background for ChannelController codes 100 and 103. It stops
 * early if isLastRequest reports the request is no longer current, then reads types from the
 * controller's type store. A non-empty result is cached and notified; otherwise, if the request is
 * still current, the cache entry is removed and a notification with argument 100 is posted.
 */
package com.evretix.live.mobile.model;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.util.LogHdp;

import java.util.List;

class ChannelTypeLoadTask implements Runnable {

	final ChannelController owner;

	private final long requestTime;
	private final int requestType;

	ChannelTypeLoadTask(ChannelController controller, int what, long requestTime) {
		this.owner = controller;
		this.requestType = what;
		this.requestTime = requestTime;
	}

	@Override
	public void run() {
		if (owner.typeStore != null) {
			try {
				owner.loading = true;
				if (!owner.isLastRequest(requestType, requestTime)) {
					return;
				}
				LogHdp.d(owner.tag, "REQUESTING");
				List<ChannelType> data = owner.typeStore.getFeaturedTypes();
				// Code 100 gets the featured types plus an appended area entry with id -101 and
				// main 0, code 103 gets the main types, and any other code keeps the featured list
				// as read.
				if (requestType == 100) {
					data = owner.typeStore.getFeaturedTypes();
					ChannelType areaType = new ChannelType();
					areaType.setId(-101);
					areaType.setMain(0);
					areaType.setName(HDPApplication.getInstance().getResources().getString(R.string.type_area));
					data.add(areaType);
				} else if (requestType == 103) {
					data = owner.typeStore.getMainTypes();
				}
				// A null or empty list falls through to the same failure path as an exception or a
				// null typeStore.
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
