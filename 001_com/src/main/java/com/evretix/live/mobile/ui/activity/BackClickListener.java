package com.evretix.live.mobile.ui.activity;

import android.view.View;

/**
 * Finishes the given activity when the title back button is clicked.
 */
class BackClickListener implements View.OnClickListener {
    final BaseActivity2 activity;

    BackClickListener(BaseActivity2 baseactivity2) {
        activity = baseactivity2;
    }

    @Override
	public void onClick(View v) {
		activity.finish();
	}
}
