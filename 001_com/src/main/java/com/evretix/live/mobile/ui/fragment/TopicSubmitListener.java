/*
 * Receives the result of posting a comment. Both outcomes clear the input box and show a toast,
 * and the failure toast carries the error message. On success, the submit button is enabled again
 * with its label restored, the keyboard is hidden, and loadTopic runs again for the channel's id.
 */
package com.evretix.live.mobile.ui.fragment;

import com.evretix.live.mobile.util.SmartViewHelper;
import com.evretix.live.mobile.util.ToastText;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;

class TopicSubmitListener implements CyanRequestListener {

	final ChannelCommentFragment fragment;
	
	TopicSubmitListener(ChannelCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestSucceeded(Object result) {
		handleSubmitted((SubmitResp) result);
	}

	@Override
	public void onRequestFailed(CyanException error) {
		fragment.commentInput.setText("");
		ToastText.toastBlack(fragment.getActivity(),
				"评论失败，请稍后重试！" + error.error_msg,false);
	}
	
	public void handleSubmitted(SubmitResp resp) {
		fragment.commentInput.setText("");
		ToastText.toastBlack(fragment.getActivity(),
				"评论成功!",false);
	     
		fragment.submitButton.setClickable(true);
		fragment.submitButton.setEnabled(true);
		fragment.submitButton.setText("提交");
		SmartViewHelper.hideKeyBoard(fragment.commentInput, fragment.getActivity());
		fragment.loadTopic(fragment.channelInfo.get_id()+"");
	}
}
