/*
 * Stand-in for iFlytek's FlowerCollector usage statistics (an analytics service, not rebuilt):
 * the calls are accepted and nothing is collected or sent.
 */
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
