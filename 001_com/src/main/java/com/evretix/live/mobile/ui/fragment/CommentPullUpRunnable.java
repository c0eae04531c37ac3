/*
 * Posted after a pull-up, it ends the comment list's refresh the same way the pull-down task does.
 */
package com.evretix.live.mobile.ui.fragment;

class CommentPullUpRunnable implements Runnable {

	final CommentRefreshListener listener;

	CommentPullUpRunnable(CommentRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.listView.onRefreshComplete();
	}
}
