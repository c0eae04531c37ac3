/*
 * Handles a tap on the popup's first layer: it closes the popup first, then passes the tapped view
 * to the listener if one is set.
 */
package com.evretix.live.mobile.ui.widget;

import android.view.View;

class ProjectionLayer1ClickListener implements View.OnClickListener {
	final TargetProjectionPopup popup;

	ProjectionLayer1ClickListener(TargetProjectionPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		if (popup.listener != null) {
			popup.listener.onViewClick(v);
		}
	}
}
