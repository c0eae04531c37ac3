/*
 * Links the clear-cache dialog to CenterFragment. It runs clearCache only when the button index is
 * 1 and ignores every other button.
 */
package com.evretix.live.mobile.ui.fragment;

import android.content.DialogInterface;

import com.evretix.live.mobile.ui.widget.OnDialogButtonListener;

class ClearCacheDialogListener implements OnDialogButtonListener {
	
	final CenterFragment fragment;
	
	ClearCacheDialogListener(CenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onButtonClick(DialogInterface dialog, int which) {
		// 1 为确定按钮
		if (which == 1) {
			fragment.clearCache();
		}
	}
}
