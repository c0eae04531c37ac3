/*
 * Shows the look-back failure toast in the owning adapter's view context when run.
 */
package com.evretix.live.mobile.adapter;

import com.evretix.live.mobile.util.ToastText;

class LookBackFailToast implements Runnable {
	final ChannelEpgAdapter owner;

	LookBackFailToast(ChannelEpgAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void run() {
		ToastText.toastBlack(owner.viewContext, "获取回看信息失败", true);
	}

}
