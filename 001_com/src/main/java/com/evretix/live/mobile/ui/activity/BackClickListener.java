package com.evretix.live.mobile.ui.activity;

import android.view.View;

/**
 * Finishes the given activity when the title back button is clicked.
 */
public class BackClickListener implements View.OnClickListener {
    final android.app.Activity activity;

    public BackClickListener(android.app.Activity baseactivity2) {
        activity = baseactivity2;
    }

    @Override
	public void onClick(View v) {
		activity.finish();
	}
}
