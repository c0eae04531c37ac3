/*
 * Shows a comment list and input box for one channel, backed by the Cyan comment SDK. initData
 * reads the ChannelInfo from the arguments under "vo". If no topic is known yet, it calls
 * loadTopic, which asks the SDK for the channel's topic through TopicLoadListener and caches the
 * access token. The submit button calls submitComment, which picks between the SDK's normal and
 * anonymous submit calls and reports through TopicSubmitListener. Pull-to-refresh on the list is
 * handled by CommentRefreshListener.
 */
package com.evretix.live.mobile.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.adapter.CommentAdapter;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.util.SmartViewHelper;
import com.evretix.live.mobile.util.ToastText;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道评论fragment类
 * 
 */
public class ChannelCommentFragment extends BaseFragment implements View.OnClickListener {

	PullToRefreshListView listView;
	CommentAdapter adapter;

	CyanSdk cyanSdk = null;
	/**
	 * Zero means no topic has been loaded, and initData only loads one while it is still zero.
	 */
	long topicId = 0;
	List<Comment> comments = new ArrayList<Comment>();
	ChannelInfo channelInfo = null;

	public EditText commentInput;
	Button submitButton;

	/**
	 * Stays empty if fetching the token throws. The anonymous submit call sends this value.
	 */
	String accessToken = "";
	String sourceId = "";

	/**
	 * The arguments must hold the ChannelInfo under "vo" for initData to find it.
	 */
	public static Fragment newInstance(Bundle arguments) {
		ChannelCommentFragment fragment = new ChannelCommentFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * The token is read right after the load call, whether or not the load has finished.
	 */
	final void loadTopic(String channelId) {
		cyanSdk = CyanSdk.getInstance(getActivity());

		cyanSdk.loadTopic(channelId, "", "title", "", 30, 0, "", "", 0, 0,
				new TopicLoadListener(this));

		try {
			// Any failure here, including a missing token object, is printed and leaves
			// accessToken unchanged.
			accessToken = cyanSdk.getAccessToken().access_token;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_channel_comment, null);
	}

	@Override
	protected void initData() {
		Bundle bundle = getArguments();
		// Without channel info no topic is loaded, and a submit then fails through the SDK.
		cyanSdk = CyanSdk.getInstance(getActivity());
		try {
			// A null bundle or a value of another type lands in the catch and leaves channelInfo
			// null.
			channelInfo = (ChannelInfo) bundle.getSerializable("vo");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (topicId == 0 && channelInfo != null) {
			// Example: a channel whose get_id() is 7 loads topic "7".
			loadTopic(channelInfo.get_id() + "");
		}
	}

	@Override
	protected void bindViews(View view) {
		commentInput = (EditText) view.findViewById(R.id.edt_content);
		submitButton = (Button) view.findViewById(R.id.btn_comment);
		listView = (PullToRefreshListView) view
				.findViewById(R.id.lv_channel_comment);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Null is ignored, so an earlier value is not cleared.
	 */
	public void setChannelInfo(ChannelInfo info) {
		if (info != null)
			this.channelInfo = info;
	}

	/**
	 * Empty input marks the field with an error and returns before the button or the SDK is
	 * touched.
	 */
	void submitComment(String comment, boolean anonymous) {

		if (TextUtils.isEmpty(comment)) {
			commentInput.requestFocus();
			commentInput.setError("请输入评论内容！");

			return;
		}

		try {
			// The button is locked before the SDK call and unlocked again in finally, whether the
			// call returns or throws CyanException.
			submitButton.setClickable(false);
			submitButton.setEnabled(false);
			submitButton.setText("提交中...");
			SmartViewHelper.hideKeyBoard(commentInput, getActivity());

			TopicSubmitListener listener = new TopicSubmitListener(this);

			if (!anonymous) {
				cyanSdk.submitComment(topicId, comment, 0, sourceId, 42, 1.0f,
						"metadata", listener);
			} else {
				// On the anonymous path, a user with no stored name goes through submitComment
				// once, and isFirstAnonymousComment is cleared here. Every later attempt uses
				// anonymousSubmitComment with the access token.
				if (TextUtils.isEmpty(AppPreferences.getInstance()
						.getUserName())) {
					if (AppPreferences.getInstance().isFirstAnonymousComment()) {
						AppPreferences.getInstance().setFirstAnonymousComment(false);
						cyanSdk.submitComment(topicId, comment, 0, sourceId,
								42, 1.0f, "metadata", listener);
					} else {
						/**
						 * 匿名评论的方式
						 */
						cyanSdk.anonymousSubmitComment(topicId, comment, 0,
								"", 42, 1.0f, "metadata", accessToken, listener);
					}
				} else {
					cyanSdk.submitComment(topicId, comment, 0, sourceId, 42,
							1.0f, "metadata", listener);
				}

			}

		} catch (CyanException e) {
			ToastText.toastBlack(getActivity(), "评论失败，请稍后重试！", false);
		} finally {
			submitButton.setClickable(true);
			submitButton.setEnabled(true);
			submitButton.setText("提交");
			SmartViewHelper.hideKeyBoard(commentInput, getActivity());
		}

	}

	@Override
	protected void loadData() {
		listView.setOnRefreshListener(new CommentRefreshListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_comment:
			// This click always passes true, so the stored user name and the first-comment flag
			// decide which SDK call is made.
			submitComment(commentInput.getText().toString(), true);
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
