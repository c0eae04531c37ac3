/*
 * Handles the first guide load. With no guide, it sends 101 to show the no-data image. Otherwise,
 * while the adapter exists, it shows the list, appends the playing programme and every later one
 * to playingList, and sends 100 or 101 depending on whether the list is empty. It then schedules
 * the scroll and starts the second load.
 */
package com.evretix.live.mobile.ui.fragment;

import com.evretix.live.mobile.bean.EPGInfo;
import com.evretix.live.mobile.util.AsyncEpgLoader.OnGetEPGListener;

import java.util.ArrayList;
import java.util.List;

class EpgRefreshListener implements OnGetEPGListener {

	final EpgFragment fragment;

	EpgRefreshListener(EpgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(List<EPGInfo> epgs, boolean hasEpg) {
		// 如果没节目单，显示暂时没有节目单
		if (!hasEpg) {
			fragment.handler.obtainMessage(101).sendToTarget();
		} else if (fragment.adapter != null) {
			fragment.adapter.resetPlayingPosition();
			fragment.adapter.setItems(epgs);
			if (fragment.playingList == null || fragment.playingList.size() == 0) {
				fragment.playingList = new ArrayList<EPGInfo>();
			}
			// 从正在播放的节目起，把其后的节目都加入列表
			int playingIndex = -1;
			// For entries A, B and C with B playing, B and C are added.
			for (int i = 0; i < epgs.size(); i++) {
				if (playingIndex == -1) {
					if (epgs.get(i).isPlaying()) {
						playingIndex = i;
						fragment.playingList.add(epgs.get(i));
					}
				} else {
					fragment.playingList.add(epgs.get(i));
				}
			}
			if (epgs.size() > 0 ) {
				fragment.handler.obtainMessage(100).sendToTarget();
			}else{
				fragment.handler.obtainMessage(101).sendToTarget();
			}
			fragment.scrollToPlaying();
			fragment.refreshEpg();
		}

	}
}
