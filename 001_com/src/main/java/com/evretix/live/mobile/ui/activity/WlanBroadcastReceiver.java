/*
 * Reacts to two scan broadcasts. A new host IP is appended to the share list as a PC entry. The
 * finish notice schedules the activity's scan runnable on a one-shot Timer two seconds later.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Timer;

import wlan.shared.base.WlanEntry;

class WlanBroadcastReceiver extends BroadcastReceiver {
	final WlanMediaActivity activity;

	WlanBroadcastReceiver(WlanMediaActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("WLAN_SHARED_ADD_NEW_IP")) {
			String ip = intent.getStringExtra("newip");
			String path = "smb://"+ip+"/";
			WlanEntry entry = new WlanEntry(ip, path, false,
					WlanMediaActivity.PC_IDENT);
			boolean exist = false;
			// Duplicates are found by matching the name against every entry. While firstLoad is
			// false, new hosts are dropped even if they are not listed.
			for (int i = 0; i < activity.shareList.size(); i++) {
				WlanEntry en = activity.shareList.get(i);
				if (en.getName().equals(ip)) {
					exist = true;
				}
			}

			if (!exist&&activity.firstLoad) {
				activity.shareList.add(entry);
				activity.adapter.notifyDataSetChanged();
			}
		} else if (action.equals("WLAN_SHARED_ADD_FINISH")) {
			final Timer timer = new Timer();
			// the timer's thread ends once its one task has run
			DelayedRefreshTask delayedRefreshTask = new DelayedRefreshTask(this) {
				@Override
				public void run() {
					super.run();
					timer.cancel();
				}
			};
			// The 2000 ms delay passes before the scan runnable is posted.
			timer.schedule(delayedRefreshTask, 2000);
		}

	}

}
