package com.evretix.live.mobile.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler whose queued messages reach the callback only through a WeakReference, so a pending
 * delayed message does not keep the callback's owner alive. This object holds the callback
 * strongly, so the callback lives as long as its owner keeps this handler.
 */
public class WeakHandler {

	private final Handler.Callback callback;
	private final Handler handler;

	public WeakHandler(Handler.Callback callback) {
		this.callback = callback;
		this.handler = new Handler(new WeakCallback(callback));
	}

	public final boolean post(Runnable r) {
		return handler.post(r);
	}

	public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
		return handler.sendEmptyMessageDelayed(what, delayMillis);
	}

	public final void removeMessages(int what) {
		handler.removeMessages(what);
	}

	static class WeakCallback implements Handler.Callback {
		private final WeakReference<Handler.Callback> callbackRef;

		WeakCallback(Handler.Callback callback) {
			callbackRef = new WeakReference<Handler.Callback>(callback);
		}

		@Override
		public boolean handleMessage(Message msg) {
			Handler.Callback callback = callbackRef.get();
			return callback != null && callback.handleMessage(msg);
		}
	}
}
