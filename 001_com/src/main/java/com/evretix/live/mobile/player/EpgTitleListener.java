/*
 * Puts the loaded EPG entry into the title as "channel name : entry", using an empty entry when
 * the loader gives null.
 */
package com.evretix.live.mobile.player;

import com.evretix.live.mobile.util.AsyncEpgLoader.OnCurrentEpgLoadListener;

class EpgTitleListener implements OnCurrentEpgLoadListener {
	final PlayerFloatControlView view;

	EpgTitleListener(PlayerFloatControlView controlView) {
		this.view = controlView;
	}

	@Override
	public void onCurrentEpgLoad(String originEpgId, String epg) {
		if (epg == null)
			epg = "";
		view.epgTitle.setText(view.channelName + " : " + epg);
	}
}
