package com.evretix.live.mobile.ui.widget;

import android.content.DialogInterface;

/**
 * Callback for a button press in a dialog.
 */
public interface OnDialogButtonListener {

	/**
	 * 按钮点击
	 * 
	 * @param dialog 弹出框
	 * @param which 
	 */
	public void onButtonClick(DialogInterface dialog, int which);
}
