/*
 * Receives the result of loading a channel's comment topic. On success it stores the topic id,
 * refills the fragment's comment list, builds a new CommentAdapter on that list, turns on pulling
 * at both ends and ends the refresh. On failure it only ends the refresh.
 */
package com.evretix.live.mobile.ui.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.evretix.live.mobile.adapter.CommentAdapter;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

class TopicLoadListener implements CyanRequestListener {

	final ChannelCommentFragment fragment;
	
	TopicLoadListener(ChannelCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestSucceeded(Object result) {
		handleTopicLoaded((TopicLoadResp) result);
	}

	@Override
	public void onRequestFailed(CyanException error) {
		fragment.listView.onRefreshComplete();
	}
	
	public void handleTopicLoaded(TopicLoadResp resp) {
		try {
			fragment.topicId = resp.topic_id;
			// Refilled in place, so the list object the fragment holds stays the same.
			fragment.comments.clear();
			fragment.comments.addAll(resp.comments);
			fragment.adapter = new CommentAdapter(fragment.getActivity(),fragment. comments);
			fragment.listView.setMode(Mode.BOTH);
			fragment.listView.setAdapter(fragment.adapter);
			fragment.adapter.notifyDataSetChanged();	
			fragment.listView.onRefreshComplete();
		} catch (Exception e) {

		}
	}
}
