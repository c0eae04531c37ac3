package com.evretix.live.mobile.ui.fragment;

import com.evretix.live.mobile.ui.widget.ChannelListPanel;

/**
 * Calls setRefreshing() on the fragment's listView when run.
 */
class RefreshTask implements Runnable {
	final ChannelListPanel fragment;

	RefreshTask(ChannelListPanel fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.listView.setRefreshing();
	}

}
