/*
 * Runs when a scan round ends: it closes the loading dialog, shows the rescan button, and toasts a
 * finish notice if anything was found. If nothing was found, it restarts the scan with a fresh
 * client, or gives up with a toast that no shared computer was found.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;

import com.evretix.live.mobile.client.ServerClient;
import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.util.ToastText;

class ScanRetryRunnable implements Runnable {
	final WlanMediaActivity activity;

	ScanRetryRunnable(WlanMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingDialog.dismiss();
		activity.scanFinished = true;
		activity.rescanButton.setVisibility(View.VISIBLE);
		if (activity.serverClient.strings.size() > 0
				|| activity.shareList.size() > 0
				|| activity.adapter.getCount() > 0) {
			ToastText.toastBlack(activity,
					"扫描局域网共享结束", false);
		} else {
			// A retryCount of 0, 1 or 2 passes, so three restarts happen before the give-up toast.
			// The count is never reset here.
			if (activity.retryCount <= 2) {
				activity.retryCount++;
				activity.rescanButton.setVisibility(View.GONE);
				activity.shareList.clear();
				activity.adapter.notifyDataSetChanged();
				activity.showLoadingDialog();
				AppState.getInstance().setLoaded(false);
				activity.sharePrefs.savelasttime(0);
				activity.sharePrefs.saveIP("");
				activity.scanClient.stopScan();
				activity.scanClient.release();
				activity.scanClient = ServerClient.getInstance();
				activity.scanClient.init();
				activity.scanClient.scan();
			} else {
				ToastText
						.toastBlack(activity, "没有扫描到共享电脑", false);
			}
		}
	}

}
