/*
 * Loads channel types and per-type channel lists on a background task and keeps them in the
 * inherited cache, keyed by request code. dispatch starts ChannelTypeLoadTask for codes 100 and
 * 103, and ItemChannelsTask for code 102. getData then returns whatever that task cached under the
 * same code.
 */
package com.evretix.live.mobile.model;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.db.dao.ChannelInfoDao;
import com.evretix.live.mobile.db.dao.ChannelTypeDao;
import com.evretix.live.mobile.util.LogHdp;

public class ChannelController extends BaseModel {

	ChannelTypeDao typeStore;
	ChannelInfoDao infoStore;

	private ChannelController() {
		typeStore = ChannelTypeDao.getInstance(HDPApplication.getInstance());
		infoStore = ChannelInfoDao.getInstance(HDPApplication.getInstance());
	}

	/**
	 * The start time recorded here is also handed to the task, which passes it to isLastRequest
	 * before it loads and again before it clears the cache on failure.
	 */
	private void loadChannelInfo(final int what, int typeId) {
		long startTime = System.currentTimeMillis();
		setRequestIndicator(what, startTime);
		ItemChannelsTask t = new ItemChannelsTask(this, what, startTime,
				typeId);
		HDPApplication.getInstance().execute(t);
	}

	public static ChannelController create() {
		return new ChannelController();
	}

	private void loadChannelTypes(final int what) {
		long startTime = System.currentTimeMillis();
		setRequestIndicator(what, startTime);
		ChannelTypeLoadTask t = new ChannelTypeLoadTask(this, what, startTime);
		HDPApplication.getInstance().execute(t);
	}

	@Override
	public void reset() {
		LogHdp.w(tag, "reset program data");
		removeCache(100);
		removeCache(102);
		removeCache(103);
		loading = false;
		skipNext = false;
	}

	/**
	 * args is ignored, and the result is null-or-cached depending on whether the last task for
	 * this code succeeded.
	 */
	public Object getData(int type, Object... args) {
		return getCache(type);
	}

	public void dispatch(int type, Object... args) {
		switch (type) {
		case 100:
			loadChannelTypes(type);
			break;
		case 102:
			// args[0] must be a boxed Integer type id; a null or non-Integer argument throws
			// during unboxing.
			loadChannelInfo(type, ((int) args[0]));
			break;
		case 103:
			loadChannelTypes(type);
			break;
		}

	}

}
