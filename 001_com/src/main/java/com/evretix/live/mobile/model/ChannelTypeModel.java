/*
 * Model for channel type lists: type 100 loads main types and type 102 loads featured types. Each
 * is loaded through a ChannelTypeTask queued on the application's executor with its own request
 * indicator. Results are cached under the same number, and reset clears both entries.
 */
package com.evretix.live.mobile.model;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.db.dao.ChannelTypeDao;

import java.util.List;

/**
 * @desp 频道分类ID Model
 * 
 */
public class ChannelTypeModel extends BaseModel {

	ChannelTypeDao channelDao;

	public ChannelTypeModel() {
		channelDao = ChannelTypeDao
				.getInstance(HDPApplication.getInstance());
	}
	 /**
	  * Removes, in place, every type whose name contains "轮播" and returns the same list. Scanning
	  * from the end keeps unvisited indices valid after a removal: with size 3, indices 2, 1 and 0
	  * are checked in that order.
	  */
	 List<ChannelType> removeCarouselTypes(List<ChannelType> channelTypeList ){
		int size = channelTypeList.size();
		for (int i = 0; i < size; i++) {
			if (channelTypeList.get(size - 1 - i).getName().contains("轮播")) {
				channelTypeList.remove(size - 1 - i);
			}
		}
		return channelTypeList;
	}

	private void startLoad(int dataType) {
		long requestTime = System.currentTimeMillis();
		setRequestIndicator(dataType, requestTime);
		ChannelTypeTask task = new ChannelTypeTask(this, dataType, requestTime);
		HDPApplication.getInstance().execute(task);
	}

	@Override
	public void reset() {
		removeCache(100);
		removeCache(102);

		loading = false;
		skipNext = false;
	}

	public void dispatch(int dataType, Object... args) {
		switch (dataType) {
		case 100:
		case 102:
			startLoad(dataType);
			break;
		}
	}
}
