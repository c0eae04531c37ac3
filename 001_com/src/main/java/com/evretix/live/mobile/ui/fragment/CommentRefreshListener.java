package com.evretix.live.mobile.ui.fragment;

import android.os.Handler;
import android.widget.ListView;

/**
 * Both callbacks wait 2000 ms and then call the list view's onRefreshComplete(). A new Handler binds to the
 * calling thread's Looper, so that thread must have one.
 */
class CommentRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {

	final ChannelCommentFragment fragment;

	CommentRefreshListener(ChannelCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
		new Handler().postDelayed(new CommentPullDownRunnable(this), 2000);
	}

	@Override
	public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
		new Handler().postDelayed(new CommentPullUpRunnable(this), 2000);
	}
}
