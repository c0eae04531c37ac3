/*
 * Popup dismiss listener that holds the fragment but does nothing when the popup is dismissed.
 */
package com.evretix.live.mobile.ui.fragment;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
	final CtrlPanelFragment fragment;

	DismissListener(CtrlPanelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
	}
}
