package com.evretix.live.mobile.ui.fragment;

import com.evretix.live.mobile.ui.widget.ChannelListPanel;

/**
 * Calls setRefreshing() on the panel's listView when run.
 */
class RefreshTask implements Runnable {
	final ChannelListPanel panel;

	RefreshTask(ChannelListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.listView.setRefreshing();
	}

}
