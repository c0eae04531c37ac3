/*
 * Keeps one toast on screen by holding it in a static field and cancelling it before a new one is
 * made and shown. A new message therefore replaces the old one instead of waiting behind it in the
 * toast queue.
 */
package com.evretix.live.mobile.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 单一显示toast,一个toast没有完成，另一个toast不会加入队列等待显示
 */
public class SingleToast {
	private static Toast toast;

	public static void cancel() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
	public static void show(Context mContext, int resId) {
		show(mContext, resId, Toast.LENGTH_SHORT);
	}
	/**
	 * The synchronized show methods replace the shared field. The overloads differ only in taking
	 * a resource id or a string, and in the duration.
	 */
	public static synchronized void show(Context mContext, int resId, int duration) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(mContext, resId,duration);
		toast.show();
	}
	public static synchronized void show(Context mContext, String text) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
		toast.show();
	}
}
