/*
 * Scrolls the guide list so the adapter's playing row sits at the top, unless onDestroy has
 * cleared the list or the adapter.
 */
package com.evretix.live.mobile.ui.fragment;

class ScrollToPlayingTask implements Runnable {
	final EpgFragment fragment;
	ScrollToPlayingTask(EpgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if(fragment.listView != null && fragment.adapter != null){						
			fragment.listView.smoothScrollToPositionFromTop(fragment.adapter.getPlayingPosition(), 0);
		}
	}
}
