/*
 * Stand-in for iFlytek's SpeechRecognizer (the speech engine is not rebuilt): creating one
 * reports its start to the listener, which fails until SpeechUtility has been created.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		SpeechUtility.reportInit(listener);
		return new SpeechRecognizer();
	}
}
