/*
 * Handles a tap in the device picker list. When a selection listener is set, it marks that row as
 * selected and reports the device. In every case it then closes the popup 400 ms later through
 * DismissRunnable.
 */
package com.evretix.live.mobile.ui.widget;

import android.view.View;
import android.widget.AdapterView;

import com.evretix.live.mobile.bean.DeviceInfo;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
	
	final DevicePopupWindow picker;

	DeviceItemClickListener(DevicePopupWindow picker) {
		this.picker = picker;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (picker.listener != null) {
			picker.adapter.setSelectedPosition(position);
			picker.listener.onDeviceSelected((DeviceInfo) picker.adapter.getItem(position));
		}
		// The delay keeps the updated selection on screen briefly before the popup is dismissed.
		picker.handler.postDelayed(new DismissRunnable(this), 400);
	}
}
