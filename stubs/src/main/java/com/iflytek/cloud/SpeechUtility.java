/*
 * Stand-in for iFlytek's SpeechUtility (the speech SDK and its cloud service are not served and
 * are not rebuilt). Keeps the one utility that the app creates with its app id; the recognizer
 * stand-ins report a failed start (a nonzero code) without it.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechUtility {

	private static SpeechUtility utility;

	private final String params;

	private SpeechUtility(String params) {
		this.params = params;
	}

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		if (utility == null) {
			utility = new SpeechUtility(params);
		}
		return utility;
	}

	/** Hands the start result on to the listener on the main thread, as the engine does. */
	public static void reportInit(final InitListener listener) {
		final int code;
		synchronized (SpeechUtility.class) {
			code = utility != null ? 0 : 1;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInit(code);
			}
		});
	}
}
