/*
 * On a "REFRESH_MAIN_GRID" broadcast, calls HomeFragment.onResume directly to rerun its resume
 * logic. Other actions are ignored.
 */
package com.evretix.live.mobile.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {

	final HomeFragment fragment;
	
	RefreshReceiver(HomeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("REFRESH_MAIN_GRID")) {
			fragment.onResume();
		}
	}
}
