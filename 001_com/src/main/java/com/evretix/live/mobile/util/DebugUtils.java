/*
 * Shows dialogs and toasts only when a debug flag, copied from LogHdp once at class load, is set.
 */
package com.evretix.live.mobile.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

public class DebugUtils {
	/**
	 * Public and mutable, so setting it at runtime turns both methods on or off.
	 */
	public static boolean isDebugMode = LogHdp.isDebugVersion;

	/**
	 * 在调试模式
	 * 
	 * @param context
	 * @param msg
	 *            逗号会替换为换行
	 * @param title
	 *            标题
	 */
	public static final void showDialog(final Context context,
			final String msg, String title) {

		if (isDebugMode && msg != null) {
			// A message "a,b" is shown as two lines.
			String text = msg.replace(",", "\n");
			LogHdp.d("Util", text);
			new AlertDialog.Builder(context).setTitle(title).setMessage(text)
					.setNegativeButton("知道了", null).create().show();
		}
	}

	/**
	 * 在调试模式显示提示
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showMsg(Context context, String msg) {
		if (isDebugMode && (context != null) && !TextUtils.isEmpty(msg)) {
			ToastText.toastBlack(context, msg, false);
		}
	}
}
