/*
 * Turns the context's display metrics into pixel sizes: screen width, screen height and dp values.
 */
package com.evretix.live.mobile.util;

import android.content.Context;

public class DensityUtil {

	/**
	 * 屏幕宽度（像素）
	 */
	public static int ScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕高度（像素）
	 */
	public static int ScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * dp转为像素，四舍五入
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds positive results, so 10 dp at density 2.75 is 27.5
		// and becomes 28.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
