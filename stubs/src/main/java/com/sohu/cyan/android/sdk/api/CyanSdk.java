/*
 * Stand-in for the Changyan comment SDK's CyanSdk (the SDK and its comment server are not
 * served). Keeps the comments per topic in memory for the life of the process, so what is
 * submitted is loaded back, newest first. Topics are found by the app's source id. A log-in
 * with the app's own account (guest login) works; the third-party sign-in, startAuthorize, is
 * a plain stand-in that signs nobody in. Answers arrive on the main thread, as from a server.
 */
package com.sohu.cyan.android.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sohu.cyan.android.sdk.entity.AccessToken;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CyanSdk {

	private static CyanSdk instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, Long> topicIds = new HashMap<String, Long>();
	private final Map<Long, List<Comment>> topics = new HashMap<Long, List<Comment>>();
	private long lastId = 0;
	private final AccessToken accessToken = new AccessToken();
	private AccountInfo account;

	private CyanSdk() {
		accessToken.access_token = UUID.randomUUID().toString();
	}

	public static synchronized CyanSdk getInstance(Context context) {
		if (instance == null) {
			instance = new CyanSdk();
		}
		return instance;
	}

	/**
	 * Finds the topic of topicSourceId, making it on first use, and answers with its newest
	 * pageSize comments.
	 */
	public synchronized void loadTopic(String topicSourceId, String topicUrl, String title, String summary,
			int pageSize, int hotSize, String orderBy, String scope, int subSize, int hotSubSize,
			CyanRequestListener listener) {
		Long id = topicIds.get(topicSourceId);
		if (id == null) {
			id = ++lastId;
			topicIds.put(topicSourceId, id);
			topics.put(id, new ArrayList<Comment>());
		}
		TopicLoadResp resp = new TopicLoadResp();
		resp.topic_id = id;
		List<Comment> comments = topics.get(id);
		resp.comments.addAll(comments.subList(0, Math.min(pageSize, comments.size())));
		succeed(listener, resp);
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	/** Stores a comment under the logged-in account, or without a writer if nobody is. */
	public void submitComment(long topicId, String content, long replyId, String attachment, int from,
			float score, String metadata, CyanRequestListener listener) throws CyanException {
		Passport passport = null;
		if (account != null) {
			passport = new Passport();
			passport.nickname = account.nickname;
		}
		store(topicId, content, passport, listener);
	}

	/** Stores a comment without a writer; the token must be this SDK's access token. */
	public void anonymousSubmitComment(long topicId, String content, long replyId, String attachment,
			int from, float score, String metadata, String token, CyanRequestListener listener)
			throws CyanException {
		if (!accessToken.access_token.equals(token)) {
			fail(listener, "access token invalid");
			return;
		}
		store(topicId, content, null, listener);
	}

	public void setAccountInfo(AccountInfo info, final CallBack callBack) {
		if (info == null || TextUtils.isEmpty(info.isv_refer_id)) {
			final CyanException error = new CyanException("account id missing");
			handler.post(new Runnable() {
				@Override
				public void run() {
					callBack.error(error);
				}
			});
			return;
		}
		account = info;
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.success();
			}
		});
	}

	/** Third-party sign-in is not rebuilt: nobody is signed in. */
	public void startAuthorize(int platform, Activity activity) {
	}

	private synchronized void store(long topicId, String content, Passport passport,
			CyanRequestListener listener) throws CyanException {
		if (TextUtils.isEmpty(content)) {
			throw new CyanException("content empty");
		}
		List<Comment> comments = topics.get(topicId);
		if (comments == null) {
			fail(listener, "topic not found");
			return;
		}
		Comment comment = new Comment();
		comment.content = content;
		comment.create_time = System.currentTimeMillis();
		comment.passport = passport;
		comments.add(0, comment);
		succeed(listener, new SubmitResp());
	}

	private void succeed(final CyanRequestListener listener, final Object resp) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestSucceeded(resp);
			}
		});
	}

	private void fail(final CyanRequestListener listener, String message) {
		final CyanException error = new CyanException(message);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestFailed(error);
			}
		});
	}
}
