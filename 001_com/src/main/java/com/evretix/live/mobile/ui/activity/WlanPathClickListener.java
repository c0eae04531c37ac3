/*
 * Handles taps on breadcrumb segments, whose tag holds the segment index. Tag 0 returns to the
 * root: the list is rebuilt from the saved host IPs or the finished scan's results, and
 * currentPath is emptied. Any other index keeps that many segments of currentPath and loads the
 * shortened path. Tag -2 is ignored.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;

import com.evretix.live.mobile.util.LogHdp;

import java.util.ArrayList;

import wlan.shared.base.WlanEntry;

class WlanPathClickListener implements View.OnClickListener {
	final WlanMediaActivity activity;

	WlanPathClickListener(WlanMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String tag = v.getTag().toString(); // 路径index
		LogHdp.v("tag = ", tag);
		if (!tag.equals("-2")) {
			if (tag.equals("0")) { // 根目录
				activity.firstLoad = true;
				activity.pathNames.clear();
				activity.pathNames.add("局域网");
				activity.refreshPathBar();
				activity.shareList.clear();
				String savedIps = activity.sharePrefs.getIP();
				String[] ips = savedIps.split("#");
				// With no saved IPs, the scan's results are copied only once scanning has stopped,
				// so a tap mid-scan leaves the list empty.
				if (savedIps.length() > 0) {
					for (int i = 0; i < ips.length; i++) {
						String name = ips[i];
						String path = "smb://" + name + "/";
						WlanEntry entry = new WlanEntry(name, path, false,
								WlanMediaActivity.PC_IDENT);
						boolean exist = false;
						// A name repeated in the saved list is added only once.
						for (int j = 0; j < activity.shareList.size(); j++) {
							if (activity.shareList.get(j).getName().equals(name))
								exist = true;
						}
						if (!exist)
							activity.shareList.add(entry);
					}
				} else {
					if (!activity.serverClient.isScaning) {
						ArrayList<WlanEntry> strings = activity.serverClient.strings;
						for (int i = 0; i < strings.size(); i++) {
							activity.shareList.add(strings.get(i));
						}
					}
				}
				activity.adapter.notifyDataSetChanged();
				activity.currentPath = "";
			} else {
				int index = Integer.parseInt(tag) - 1;
				LogHdp.v("spath = ", activity.currentPath);
				try {
					String path = "";
					String barePath = activity.currentPath.replaceAll("smb://", "");
					while (barePath.endsWith("/")) {
						barePath = barePath.substring(0, barePath.length() - 1);
					}
					String[] paths = barePath.split("/");
					if (paths.length > 0) {
						for (int i = 0; i < paths.length; i++) {
							if (index >= i) {
								if (i == 0) {
									path += "smb://" + paths[i] + "/";
								} else {
									path += paths[i] + "/";
								}
							}
						}
						LogHdp.v("spath = " + path, "path = " + path);
						activity.currentPath = path;
						activity.loadDirectory(path);
					} else {
						String savedIps = activity.sharePrefs.getIP();

						String[] ips = savedIps.split("#");
						for (int i = 0; i < ips.length; i++) {
							String name = ips[i];
							String hostPath = "smb://" + name + "/";
							WlanEntry entry = new WlanEntry(name, hostPath, false,
									WlanMediaActivity.PC_IDENT);
							boolean exist = false;
							// Same name check as for the root, so repeated saved IPs appear once.
							for (int j = 0; j < activity.shareList.size(); j++) {
								if (activity.shareList.get(j).getName().equals(name))
									exist = true;
							}
							if (!exist)
								activity.shareList.add(entry);
						}
						activity.adapter.notifyDataSetChanged();
						return;
					}
				} catch (Exception e) {
					// Exceptions inside this block end the click without further change.
					return;
				}
			}
		}
	}

}
