/*
 * Builds the featured channel-type list for ChannelIconModel. It reads featured types from the
 * model's DAO, drops entries in three id ranges, appends synthetic entries with negative ids,
 * applies icons, then caches and notifies under the model's currentType. currentType is read from
 * the model each time it is used rather than captured at construction, so the staleness checks and
 * the cache key follow its value when the task runs. An exception or an empty DAO result clears
 * that cache entry and notifies with argument 100, but only while the request is still current.
 */
package com.evretix.live.mobile.model;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.util.LogHdp;

import java.util.List;

class FeaturedTypesTask implements Runnable {

	final ChannelIconModel loader;

	private final long startTime;

	FeaturedTypesTask(ChannelIconModel loader, long requestTime) {
		this.loader = loader;
		this.startTime = requestTime;
	}

	@Override
	public void run() {
		if (loader.channelDao != null) {
			try {
				loader.loading = true;
				if (!loader.isLastRequest(loader.currentType, startTime)) {
					return;
				}
				LogHdp.d(loader.tag, "REQUESTING");
				List<ChannelType> data = loader.channelDao
						.getFeaturedTypes();
				if (data != null && data.size() > 0) {
					int size = data.size();
					// Removing in place shifts later elements left, so size and i are decremented
					// to re-test the same index; e.g. ids [1, 2002, 2003, 5] drop 2002 at i=1,
					// re-check i=1 (now 2003) and drop it, leaving [1, 5].
					for (int i = 0; i < size; i++) {
						ChannelType ct = data.get(i);
						if (loader.inRange(ct.getId(), 2001, 2003) 
								|| loader.inRange(ct.getId(), 1000, 1100)
								|| loader.inRange(ct.getId(), 3000, 3999)) {
							data.remove(i);
							size--;
							i--;
						}
					}
					// Synthetic entries are appended in a fixed order: -102 always, then -104,
					// -103 and -105 when their conditions hold, all with main 1, followed by -101,
					// -107, -106 and -108 with main 0.
					ChannelType loop = new ChannelType();
					loop.setId(-102);
					loop.setMain(1);
					loop.setName(HDPApplication.getInstance()
							.getResources()
							.getString(R.string.type_loop));
					data.add(loop);
					// The -104 entry needs both the stored preference flag and the DAO's range
					// check to be true.
					if (AppPreferences.getInstance().isUserNetCollectState()
							&& loader.channelDao.hasType1000Range()) {
						ChannelType netCollect = new ChannelType();
						netCollect.setId(-104);
						netCollect.setMain(1);
						netCollect.setName(HDPApplication.getInstance()
								.getResources()
								.getString(R.string.type_net_collect));
						data.add(netCollect);
					}
					if (loader.channelDao.hasType3000Range()) {
						ChannelType netShare = new ChannelType();
						netShare.setId(-103);
						netShare.setMain(1);
						netShare.setName(HDPApplication.getInstance()
								.getResources()
								.getString(R.string.type_net_share));
						data.add(netShare);
					}
					if (loader.channelDao.hasType2001Range()) {
						ChannelType netShare = new ChannelType();
						netShare.setId(-105);
						netShare.setMain(1);
						netShare.setName(HDPApplication.getInstance()
								.getResources()
								.getString(R.string.type_custom));
						data.add(netShare);
					}
					ChannelType areaType = new ChannelType();
					areaType.setId(-101);
					areaType.setMain(0);
					areaType.setName(HDPApplication.getInstance().getResources().getString(R.string.type_area));
					data.add(areaType);
					
					ChannelType onDemand = new ChannelType();
					onDemand.setId(-107);
					onDemand.setMain(0);
					onDemand.setName(HDPApplication.getInstance().getResources().getString(R.string.on_demand));
					data.add(onDemand);
					
					ChannelType local = new ChannelType();
					local.setId(-106);
					local.setMain(0);
					local.setName(HDPApplication.getInstance().getResources().getString(R.string.local_file));
					data.add(local);
					
					ChannelType wlanPlayer = new ChannelType();
					wlanPlayer.setId(-108);
					wlanPlayer.setMain(0);
					wlanPlayer.setName(HDPApplication.getInstance().getResources().getString(R.string.wlan_player));
					data.add(wlanPlayer);
					
					loader.applyIcons(data);

					loader.putCache(loader.currentType, data);
					loader.postNotify(loader.currentType);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (loader.isLastRequest(loader.currentType, startTime)) {
			loader.removeCache(loader.currentType);
			loader.postNotifyWithArg(loader.currentType, 100);
		}
	}
}
