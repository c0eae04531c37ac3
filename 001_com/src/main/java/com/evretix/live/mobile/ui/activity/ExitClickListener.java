/*
 * Click listener that dismisses the loading dialog first and then finishes the activity.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
	final WlanMediaActivity activity;

	ExitClickListener(WlanMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.loadingDialog.dismiss();
		activity.finish();
	}

}
