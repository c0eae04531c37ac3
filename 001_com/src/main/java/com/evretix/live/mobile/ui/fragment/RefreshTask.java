package com.evretix.live.mobile.ui.fragment;

/**
 * Calls m() on the fragment's listView when run.
 */
class RefreshTask implements Runnable {
	final ChannelListFragment fragment;

	RefreshTask(ChannelListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.listView.m();
	}

}
