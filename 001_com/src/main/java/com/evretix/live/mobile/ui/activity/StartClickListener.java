package com.evretix.live.mobile.ui.activity;

import android.view.View;

import com.evretix.live.mobile.base.AppPreferences;

class StartClickListener implements View.OnClickListener {
	final GuidePagerAdapter adapter;

	StartClickListener(GuidePagerAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Clears the first-run flag and sets the second flag before leaving the guide.
	 */
	@Override
	public void onClick(View view) {
		AppPreferences.getInstance().setAppFirstRun(false);
		AppPreferences.getInstance().setAppFirstRun2(true);
		adapter.guide.openInitActivity();
	}

}
