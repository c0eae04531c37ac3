/*
 * Handles the clear-hosts tap, but only once a scan has finished. It wipes stored credentials for
 * the known hosts or listed shares, resets the saved host list and scan time, empties the list and
 * starts a fresh scan with a new client.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;

import com.evretix.live.mobile.client.ServerClient;

class ClearHostsClickListener implements View.OnClickListener {
	final WlanMediaActivity activity;

	ClearHostsClickListener(WlanMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if(activity.scanFinished)
		{
			String savedIps = activity.sharePrefs.getIP();
			if(savedIps.length()>0)
			{
				String[]ips = savedIps.split("#");
				for(int i=0;i<ips.length;i++)
				{
					activity.sharePrefs.cleanSharedNamePass("smb://"+ips[i]+"/");
				}
			}
			else
			{
				if(activity.shareList!=null&&activity.shareList.size()>0)
				{
					for(int i=0;i<activity.shareList.size();i++)
					{
						activity.sharePrefs.cleanSharedNamePass(activity.shareList.get(i).getPath());
					}
				}
			}
			activity.rescanButton.setVisibility(View.GONE);
			activity.shareList.clear();
			activity.adapter.notifyDataSetChanged();
			activity.showLoadingDialog();
			activity.sharePrefs.savelasttime(0);
			activity.sharePrefs.saveIP("");
			activity.scanClient.stopScan();
			activity.scanClient.release();
			activity.scanClient = ServerClient.getInstance();
			activity.scanClient.init();
			activity.scanClient.scan();
		}
	}

}
