/*
 * Holds one device row's name, IP and icon views, so a recycled row skips findViewById.
 */
package com.evretix.live.mobile.ui.widget;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	final DeviceListAdapter adapter;

	ViewHolder(DeviceListAdapter adapter) {
		this.adapter = adapter;
	}

	TextView nameView;
	TextView ipView;
	ImageView iconView;
}
