/*
 * Forwards every scan callback to the activity's postMessage, passing the type and the data array
 * as given.
 */
package com.evretix.live.mobile.ui.activity;

import com.evretix.live.mobile.client.ServerClient.ScanListener;

class ScanResultListener implements ScanListener {
    final ChannelDetailActivity activity;

    ScanResultListener(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onScanResult(int type, Object... data) {
		activity.postMessage(type, data);
	}
}
