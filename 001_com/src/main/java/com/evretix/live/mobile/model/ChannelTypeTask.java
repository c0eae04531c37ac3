/*
 * Background job that builds one type list for ChannelTypeModel and reports it. It returns early,
 * posting code 100, when a newer request has replaced the indicator. Otherwise a non-empty list is
 * cached under requestType and followed by a plain update. If this is still the latest request, an
 * empty result or any exception clears that cache entry and posts code 100.
 */
package com.evretix.live.mobile.model;

import com.evretix.live.mobile.bean.ChannelType;

import java.util.List;

/**
 * @desp 频道类型ID加载任务
 * 
 */
class ChannelTypeTask implements Runnable {
	final ChannelTypeModel model;

	private final int requestType;

	private final long requestTime;

	ChannelTypeTask(ChannelTypeModel model, int type, long requestTime) {
		this.model = model;
		requestType = type;
		this.requestTime = requestTime;
	}

	@Override
	public void run() {
		if (model.channelDao != null) {
			try {
				model.loading = true;
				if (!model.isLastRequest(requestType, requestTime)) {
					model.postNotifyWithArg(requestType, 100);
					return;
				}
				List<ChannelType> responseList = null;
				// Read for every request but only appended for type 102.
				List<ChannelType> localList = model.channelDao.getTypesByName();
				if (requestType == 100) {
					List<ChannelType> nonFeatured = model.channelDao
							.getMainTypes();
					responseList = model.removeCarouselTypes(nonFeatured);
					
					if (responseList != null && responseList.size() > 0) {
						for (int i = 0; i < responseList.size(); i++) {
							ChannelType item = responseList.get(i);
							// Strips every occurrence of "节目" from the displayed name, changing
							// the items in place.
							item.setName(item.getName().replace("节目", ""));
						}
					}
				} else if (requestType == 102) {

					// Featured types come first, followed by all types from getTypesByName.
					responseList = model.channelDao.getFeaturedTypes();
					for (int i = 0; i < localList.size(); i++) {
						responseList.add(localList.get(i));
					}
				}
				if (responseList != null && responseList.size() > 0) {
					model.putCache(requestType, responseList);
					model.postNotify(requestType);
					return;
				}
			} catch (Exception e) {
			}
		}

		if (model.isLastRequest(requestType, requestTime)) {
			model.removeCache(requestType);
			model.postNotifyWithArg(requestType, 100);
		}
	}
}
