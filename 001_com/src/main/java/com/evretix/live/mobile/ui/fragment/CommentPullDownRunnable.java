/*
 * Posted after a pull-down, it ends the comment list's refresh by reaching the list through the
 * listener's fragment.
 */
package com.evretix.live.mobile.ui.fragment;

class CommentPullDownRunnable implements Runnable {

	final CommentRefreshListener listener;

	CommentPullDownRunnable(CommentRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.listView.onRefreshComplete();

	}
}
