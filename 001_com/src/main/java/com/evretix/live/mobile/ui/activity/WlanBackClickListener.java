/*
 * Back button listener that leaves all navigation to the activity's navigateBack.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;

class WlanBackClickListener implements View.OnClickListener {
	final WlanMediaActivity activity;

	WlanBackClickListener(WlanMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.navigateBack();
	}

}
