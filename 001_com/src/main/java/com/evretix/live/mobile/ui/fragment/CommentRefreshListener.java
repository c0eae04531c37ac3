package com.evretix.live.mobile.ui.fragment;

import android.os.Handler;
import android.widget.ListView;

/**
 * Both callbacks wait 2000 ms and then call the list view's l(). A new Handler binds to the
 * calling thread's Looper, so that thread must have one.
 */
class CommentRefreshListener implements com.handmark.pulltorefresh.library.m<ListView> {

	final ChannelCommentFragment listener;

	CommentRefreshListener(ChannelCommentFragment listener) {
		this.listener = listener;
	}

	@Override
	public void a(com.handmark.pulltorefresh.library.e<ListView> refreshView) {
		new Handler().postDelayed(new CommentPullDownRunnable(this), 2000);
	}

	@Override
	public void b(com.handmark.pulltorefresh.library.e<ListView> refreshView) {
		new Handler().postDelayed(new CommentPullUpRunnable(this), 2000);
	}
}
