package com.evretix.live.mobile.ui.activity;

import android.content.Intent;
import android.view.View;

import com.evretix.live.mobile.base.AppPreferences;

class StartClickListener implements View.OnClickListener {
	final GuidePagerAdapter adapter;

	StartClickListener(GuidePagerAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Sets the second flag before leaving the guide; the first-run flag is cleared by InitActivity's
	 * notice, so the first launch does not meet the launch data check.
	 */
	@Override
	public void onClick(View view) {
		AppPreferences.getInstance().setFirstAnonymousComment(true);
		adapter.guide.startActivity(new Intent(adapter.guide, InitActivity.class));
	}

}
