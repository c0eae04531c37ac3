/*
 * Callback for comment SDK requests whose error and success methods are both empty, so the outcome
 * of those requests is discarded.
 */
package com.evretix.live.mobile.ui.activity;

import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.exception.CyanException;

class CommentCallBack implements CallBack {
    final ChannelDetailActivity activity;

    CommentCallBack(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
	public void error(CyanException e) {
		
	}

	@Override
	public void success() {
	}
}
